/*
 * Binds the dialog_permission_lock layout, a LinearLayout root with two required buttons: inflate
 * creates the tree and bind fetches both buttons by ID, failing with the missing ID's name if
 * either is absent.
 */
package ch.tutti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.tutti.R;

public final class DialogPermissionLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBttn;

  @NonNull
  public final Button openSettingBtn;

  private DialogPermissionLockBinding(@NonNull LinearLayout rootView, @NonNull Button closeBttn,
      @NonNull Button openSettingBtn) {
    this.rootView = rootView;
    this.closeBttn = closeBttn;
    this.openSettingBtn = openSettingBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPermissionLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; a non-null parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.dialog_permission_lock, parent, false);
    // true needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionLockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The resource IDs use underscore names, close_bttn and open_setting_btn, while the fields use
    // camel-case forms. Renaming either ID in the layout changes the R.id name referenced here.
    missingId: {
      id = R.id.close_bttn;
      Button closeBttn = ViewBindings.findChildViewById(rootView, id);
      if (closeBttn == null) {
        break missingId;
      }

      id = R.id.open_setting_btn;
      Button openSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSettingBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogPermissionLockBinding((LinearLayout) rootView, closeBttn, openSettingBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
