/*
 * Base for fragments that hold keyed Form objects and a LoadingHelper on a shared base layout. On
 * save, each registered form's bundle is stored under "form_" plus its key, together with the
 * loading flag. A subclass registers its forms and then calls updateFormsFromSavedState, which
 * restores them from the bundle kept in onCreate. showGenericErrors lets the loading helper handle
 * an error first and passes it to the forms only if the helper did not.
 */
package ch.tutti.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ch.tutti.R;
import ch.tutti.api.TuttiApiErrorDispatcher;
import ch.tutti.ui.LoadingHelper;
import ch.tutti.util.Form;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class BaseFormFragment extends BaseFragment {

    private static String BUNDLE_KEY_FORM = "form_";
    private static String BUNDLE_KEY_WAS_LOADING = "isLoading";
    protected LoadingHelper mLoadingHelper;
    /**
     * Keyed by form key; registering a second form with the same key replaces the first.
     */
    private HashMap<String, Form> mForms = new HashMap<>(4);
    private Bundle mSavedInstanceState;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that forms registered after onCreate can still be restored from it.
        mSavedInstanceState = savedInstanceState;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.base, container, false);
        mLoadingHelper = new LoadingHelper(this, rootView);
        // Resumes the loading display if loading was running when the state was saved.
        if (savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_KEY_WAS_LOADING, false)) {
            mLoadingHelper.startLoading(true);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a view, mLoadingHelper and the forms may never have been set up, so the
        // previously saved bundle is copied forward; otherwise the state would be lost on a second
        // save.
        if (getView() == null) {
            if (mSavedInstanceState != null) {
                outState.putAll(mSavedInstanceState);
            }
        } else {
            outState.putBoolean(BUNDLE_KEY_WAS_LOADING, mLoadingHelper.isLoading());
            saveFormsState(outState);
        }
    }

    protected void showGenericErrors(TuttiApiErrorDispatcher errorDispatcher, @NonNull Runnable retryRunnable, Form... forms) {
        // The field keys of all forms let the helper tell which errors the forms show themselves;
        // the forms show errors only when handleGeneralError returns false.
        Collection<String> interestingErrors = new ArrayList<>();
        if (forms != null) {
            for (Form form : forms) {
                interestingErrors.addAll(form.getFieldsKeys());
            }
        }
        if (!mLoadingHelper.handleGeneralError(errorDispatcher, retryRunnable, true, interestingErrors)) {
            if (forms != null) {
                for (Form form : forms) {
                    form.showErrors(errorDispatcher);
                }
            }
        }
    }

    protected void saveFormsState(Bundle saveInstanceState) {
        for (Form form : mForms.values()) {
            Bundle formsBundle = form.saveToBundle();
            saveInstanceState.putBundle(BUNDLE_KEY_FORM + form.getKey(), formsBundle);
        }
    }

    /**
     * Must run after registerForm; forms with no saved bundle are left as they are.
     */
    protected void updateFormsFromSavedState() {
        if (mSavedInstanceState != null) {
            for (Form form : mForms.values()) {
                Bundle formBundle = mSavedInstanceState.getBundle(BUNDLE_KEY_FORM + form.getKey());
                if (formBundle != null) {
                    form.restoreFromBundle(formBundle);
                }
            }
        }
    }

    public void registerForm(Form form) {
        mForms.put(form.getKey(), form);
    }

    public Form getForm(String formKey) {
        return mForms.get(formKey);
    }
}
