/*
 * Holds two permission helpers: one checks the write-external-storage permission and requests it
 * when missing, the other shows a dialog with a custom layout and OK and No buttons. The dialog's
 * buttons are wired in its show listener, once the custom view can be searched.
 */
package ch.tutti.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ch.tutti.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class AppUtil {

  public static boolean checkExternalStoragePermissionAndRequest(Fragment fragment) {
    // Returns true only if the permission is already granted. Otherwise it starts the request and
    // returns false, and the outcome arrives in the fragment's permission-result callback under
    // this request code.
    if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      fragment.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1212);
      return false;
    }
    return true;
  }

  public static void showPermissionsDialog(Context context, final PermissionsDialogListener listener) {
    MaterialDialog materialDialog = new MaterialDialog.Builder(context)
        .customView(R.layout.dialog_permission_lock, true)
        .build();
    // Buttons are looked up when the dialog is shown, and any button missing from the layout is
    // skipped.
    materialDialog.setOnShowListener(dialog -> {
      MaterialDialog materialDialog1 = ((MaterialDialog) dialog);
      Button buttonOk = (Button) materialDialog1.getCustomView().findViewById(R.id.dialog_OK_btn);
      if (buttonOk != null) {
        buttonOk.setOnClickListener(view -> {
          if (listener != null) {
            listener.onPositiveClick();
          }
          // Both buttons cancel the dialog, but only OK calls the listener, and only when the
          // listener is not null.
          dialog.cancel();
        });
      }
      Button buttonNo = (Button) materialDialog1.getCustomView().findViewById(R.id.dialog_No_btn);
      if (buttonNo != null) {
        buttonNo.setOnClickListener(view -> {
          dialog.cancel();
        });
      }
    });

    materialDialog.show();
  }

  public interface PermissionsDialogListener {
    void onPositiveClick();
  }
}
