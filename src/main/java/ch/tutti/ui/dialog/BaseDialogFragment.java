/*
 * Base for dialog fragments that gives subclasses typed access to the host activity and
 * application. The host must be a BaseActivity, or the cast throws.
 */
package ch.tutti.ui.dialog;

import androidx.fragment.app.DialogFragment;

import ch.tutti.TuttiApplication;
import ch.tutti.ui.activity.BaseActivity;

public class BaseDialogFragment extends DialogFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public TuttiApplication getTuttiApplication() {
        return getBaseActivity().getTuttiApplication();
    }

}
