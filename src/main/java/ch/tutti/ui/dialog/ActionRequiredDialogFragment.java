/*
 * Shows a confirmation dialog with OK and No buttons and reports the choice to one registered
 * listener as an event carrying the dialog's tag and an action code. create packs the title,
 * message, tag and cancelable flag into the arguments bundle, and onCreateDialog reads them back
 * to build the dialog. OK maps to ACTION_YES, No to ACTION_NO, and a cancel to ACTION_CANCEL
 * through onCancel. The listener lives only in a field and is not in the arguments, so it has to
 * be set again on a recreated fragment.
 */
package ch.tutti.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;

public class ActionRequiredDialogFragment extends BaseDialogFragment {

    /**
     * YES and NO have the same values as DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, and
     * CANCEL is kept apart from both.
     */
    public static final int ACTION_YES = -1;
    public static final int ACTION_NO = -2;
    public static final int ACTION_CANCEL = Integer.MIN_VALUE;

    /**
     * Event handed to the listener; dialogTag lets one listener tell several dialogs apart.
     */
    public static class DialogActionEvent {
        public String dialogTag;
        public int action;

        DialogActionEvent(String dialogTag, int action) {
            this.dialogTag = dialogTag;
            this.action = action;
        }
    }

    public interface OnDialogActionEventListener {
        void onActionEvent(DialogActionEvent dialogActionEvent);
    }

    private OnDialogActionEventListener onDialogActionEventListener;
    private String dialogTag;

    /**
     * Title and message may be null; onCreateDialog leaves out a null or empty one.
     */
    public static ActionRequiredDialogFragment create(@Nullable String title, @Nullable String message, String dialogTag, boolean cancelable) {
        ActionRequiredDialogFragment dialogFragment = new ActionRequiredDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("tag", dialogTag);
        bundle.putBoolean("cancelable", cancelable);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read from the arguments rather than kept in a field from create(), so the tag and the
        // cancelable flag are still there when the fragment is recreated.
        dialogTag = bundle.getString("tag");
        setCancelable(bundle.getBoolean("cancelable"));

        // Both callbacks read the listener when a button is pressed, not when the dialog is built,
        // so a listener set after onCreateDialog still gets the event; with no listener the press
        // is dropped.
        final MaterialDialog.SingleButtonCallback action = (materialDialog, dialogAction) -> {
            if(onDialogActionEventListener!=null) {
                onDialogActionEventListener.onActionEvent(new DialogActionEvent(dialogTag,ACTION_YES));
            }
        };

        final MaterialDialog.SingleButtonCallback cancel = (materialDialog, dialogAction) -> {
            if(onDialogActionEventListener!=null) {
                onDialogActionEventListener.onActionEvent(new DialogActionEvent(dialogTag,ACTION_NO));
            }
        };

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.no)
                .onPositive(action)
                .onNegative(cancel);

        String title = bundle.getString("title");
        if(!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        String message = bundle.getString("message");
        if(!TextUtils.isEmpty(message)) {
            builder.content(message);
        }

        Dialog dialog = builder.build();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The dialog window does not take key input focus from the window beneath it.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return dialog;
    }

    public void setOnDialogActionEventListener(OnDialogActionEventListener onDialogActionEventListener) {
        this.onDialogActionEventListener = onDialogActionEventListener;
    }

    /**
     * Reached when the dialog is cancelled instead of answered with a button; with cancelable
     * false, back press and outside touch do not cancel it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(onDialogActionEventListener!=null) {
            onDialogActionEventListener.onActionEvent(new DialogActionEvent(dialogTag,ACTION_CANCEL));
        }

    }
}
