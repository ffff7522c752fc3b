/*
 * Shows a non-cancelable progress dialog whose title resource id and message travel in the
 * arguments bundle, so they survive fragment recreation. A title id of 0 means no title, and
 * setMessage changes the text of the dialog already shown.
 */
package ch.tutti.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * Passes 0 as title id, which onCreateDialog treats as no title.
     */
    public static ProgressDialogFragment create(String message) {
        return create(0, message);
    }

    public static ProgressDialogFragment create(int titleId, String message) {
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("title", titleId);
        bundle.putString("message", message);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        int id = getArguments().getInt("title");
        if (id != 0) {
            progressDialog.setTitle(id);
        }
        progressDialog.setMessage(getArguments().getString("message"));
        // Set on the dialog and on the fragment, since DialogFragment applies its own cancelable
        // flag to the dialog it shows.
        progressDialog.setCancelable(false);
        setCancelable(false);
        return progressDialog;
    }

    /**
     * Works on the dialog built in onCreateDialog, so it needs that to have run already.
     */
    public void setMessage(String message) {
        ProgressDialog progressDialog = (ProgressDialog)getDialog();
        progressDialog.setMessage(message);
    }
}
