/*
 * Shows a confirm dialog with OK and No buttons and reports the outcome through the Observable
 * that show returns. The title, message and cancelable flag that create puts in the arguments are
 * read back when the dialog is built. The positive button emits BUTTON_POSITIVE, the negative
 * button BUTTON_NEGATIVE, and a cancel emits Integer.MIN_VALUE; each then completes the stream.
 * Pausing completes the stream without a value and dismisses the dialog.
 */
package ch.tutti.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxActionRequiredDialogFragment extends DialogFragment {

    /**
     * A PublishSubject does not replay, so callers must subscribe to the returned Observable
     * before the user acts. A fragment recreated by the system gets a new subject with no
     * subscribers.
     */
    private PublishSubject<Integer> mDialogEvents = PublishSubject.create();

    public static RxActionRequiredDialogFragment create(String title, String message, String tag, boolean isCancelable) {
        RxActionRequiredDialogFragment dialog = new RxActionRequiredDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("tag", tag);
        args.putBoolean("cancelable",isCancelable);

        dialog.setArguments(args);
        return dialog;
    }

    public Observable<Integer> show(FragmentManager fm){
        // The fragment is added with a null tag; the tag argument is not passed here.
        super.show(fm, null);
        return mDialogEvents;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle args = getArguments();
        args.getString("tag");
        // When cancelable, back press and outside touches cancel the dialog and reach onCancel.
        setCancelable(args.getBoolean("cancelable"));
        MaterialDialog.SingleButtonCallback onPositive = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                mDialogEvents.onNext(DialogInterface.BUTTON_POSITIVE);
                mDialogEvents.onCompleted();
            }
        };
        MaterialDialog.SingleButtonCallback onNegative = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                mDialogEvents.onNext(DialogInterface.BUTTON_NEGATIVE);
                mDialogEvents.onCompleted();
            }
        };
        MaterialDialog actionRequiredDialog = new MaterialDialog.Builder(getActivity())
                .title(args.getString("title"))
                .content(args.getString("message"))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.no)
                .onPositive(onPositive)
                .onNegative(onNegative)
                .build();
        // The window is flagged not focusable, so input focus stays with the window below the
        // dialog.
        actionRequiredDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        actionRequiredDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return actionRequiredDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Integer.MIN_VALUE marks a cancel and differs from both BUTTON_* constants.
        mDialogEvents.onNext(Integer.MIN_VALUE);
        mDialogEvents.onCompleted();
    }

    @Override
    public void onPause() {
        super.onPause();
        // If a button has already completed the stream, this completion has no further effect.
        mDialogEvents.onCompleted();
        dismissAllowingStateLoss();
    }
}
