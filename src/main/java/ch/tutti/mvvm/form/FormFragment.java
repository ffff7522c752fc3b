package ch.tutti.mvvm.form;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.tutti.R;
import ch.tutti.api.TuttiApiErrorDispatcher;
import ch.tutti.api.models.errors.ErrorParameterDto;
import ch.tutti.base.BaseMvvmFragment;
import ch.tutti.base.FormFragmentViewModel;
import ch.tutti.ui.LoadingHelper;
import ch.tutti.ui.view.BottomNotifyScrollView;
import ch.tutti.ui.view.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collection;
import java.util.List;

/**
 * Base fragment for screens that show a FormModel inside the shared root layout. Subclasses supply
 * the base views, the form and the view model bindings, while this class handles save and restore,
 * loading state and error scrolling.
 */
public abstract class FormFragment<AFormFragmentViewModel extends FormFragmentViewModel<?>>
        extends BaseMvvmFragment<AFormFragmentViewModel> implements FormInserter {

    private static String BUNDLE_KEY_FORM = "form_";

    // The actual form.
    private FormModel mForm;
    protected LoadingHelper mLoadingHelper;
    protected BottomNotifyScrollView mFormScroll;
    protected View mPublishButton;

    /**
     * Populate the view with the base components, this should be built without any data input.
     */
    protected abstract void populateBaseView(@NonNull View root, Bundle savedInstanceState);

    /**
     * The fragment view is ready and it contains the base components populated with
     * {@link FormFragment#populateBaseView}, every components that should be dynamically added to the
     * view should be processed here.
     */
    protected abstract FormModel buildForm(@NonNull View root, Bundle savedInstanceState);

    /**
     * Bind the ui event to the view model and handle its result like:
     * ui event -> view model -> ui response.
     */
    protected abstract void bindToVM();

    @Override
    protected final int layoutId() {
        // Final, so every form screen inflates the same root layout, which must contain
        // root_scrollview and the containers that the form inserts into.
        return R.layout.root;
    }

    /**
     * Sets up the loading helper and the form, restores the saved form state and binds to the view model.
     */
    @Override
    protected final void initFragment(Bundle savedInstanceState) {
        // Order matters here. The base view must exist before buildForm inserts into its
        // containers, the form must be set before its saved state is restored, and restoring
        // happens before the bindings so that observers see the restored inputs.
        mLoadingHelper = new LoadingHelper(this, getView());
        mFormScroll = getView().findViewById(R.id.root_scrollview);
        populateBaseView(getView(), savedInstanceState);
        // setForm also hands the form to the view model, so it must run before bindToVM uses it.
        setForm(buildForm(getView(), savedInstanceState));
        updateFormFromSavedState(savedInstanceState);
        bindToVM();
        localBindsToVM();
    }


    private void setForm(@NonNull final FormModel form) {
        this.mForm = form;
        viewModel().setFormTo(form);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view model's reference to the form, since the form belongs to this view and a
        // new one is built when the view is recreated.
        viewModel().removeForm();
    }

    @SuppressLint("CheckResult")
    protected final void localBindsToVM() {
        final AFormFragmentViewModel viewModel = viewModel();

        viewModel.outIsLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycleEvents())
                .subscribe(showLoader -> showLoader((Boolean) showLoader));

        // mPublishButton is never assigned here, so a subclass must set it before this runs or the
        // first emission fails on null.
        viewModel.outPublishButtonState()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(buttonState -> mPublishButton.setEnabled((Boolean) buttonState));

    }

    protected void showGenericErrors(final TuttiApiErrorDispatcher error,
                                     final Runnable callback) {
        final Collection<String> fieldKeys = mForm.getFieldsKeys();
        // If the loading helper handles the error, it is not shown again on the fields; only
        // errors it leaves unhandled reach showErrors.
        if (mLoadingHelper.handleGeneralError(error, callback, true, fieldKeys)) {
            return;
        }
        showErrors(error.generalError.getParameters());
    }

    protected void showLoader(boolean showProgress) {
        if (showProgress) {
            mLoadingHelper.startLoading();
        } else {
            mLoadingHelper.loadingComplete();
        }
    }

    /**
     * Stores the state of the form under {@link #BUNDLE_KEY_FORM}.
     */
    @Override
    @CallSuper
    protected void saveInstanceState(Bundle outState) {
        // Called for every save, so mForm must already be built; a save before initFragment would
        // fail on null.
        final Bundle bundle = mForm.saveToBundle();
        outState.putBundle(BUNDLE_KEY_FORM, bundle);
    }

    @Override
    public void onViewStateRestored(@Nullable final Bundle bundle) {
        super.onViewStateRestored(bundle);
    }

    /**
     * Restores the form from the state saved in {@link #saveInstanceState(Bundle)}, if any.
     *
     * @param bundle : {@link Nullable}
     *               Saved state bundle
     */
    private void updateFormFromSavedState(@Nullable final Bundle bundle) {
        // A null bundle or a missing form entry means a fresh start, and the form keeps the values
        // from buildForm.
        if (bundle == null) {
            return;
        }

        final Bundle formBundle = bundle.getBundle(BUNDLE_KEY_FORM);
        if (formBundle == null) {
            return;
        }

        mForm.restoreFromBundle(formBundle);
    }

    public FormModel getForm() {
        return mForm;
    }

    /**
     * Shows the errors on the form and scrolls to an errored view, preferring a focused one.
     *
     * @return true if a view to scroll to was found
     */
    private boolean showErrors(@NonNull List<ErrorParameterDto> errors) {
        mForm.showErrors(errors);

        View scrollTo = null;

        // Finds the view tagged with each errored parameter
        for (final ErrorParameterDto error : errors) {
            // Error parameters are matched to views by tag, so a field's view tag must equal its
            // parameter name; parameters without a tagged view are skipped.
            final View view = getView().findViewWithTag(error.getParameter());
            if (view == null) {
                continue;
            }
            if (view.isFocused()) {
                scrollTo = view;
            }
            if (scrollTo == null) {
                scrollTo = view;
            }
        }
        if (scrollTo == null) {
            return false;
        }
        // Assumes every errored view sits inside a ScrollView.
        final ScrollView parentScrollView = ViewUtil.findParentScrollView(scrollTo);
        parentScrollView.smoothScrollTo(0, ViewUtil.getTop(parentScrollView, scrollTo));
        return true;
    }

    @NonNull
    public ViewGroup formGetContainer(@NonNull final String key) {
        final View container = getView().findViewWithTag(key);
        if (container == null) {
            throw new RuntimeException("container not found - key: " + key);
        }
        if (!(container instanceof ViewGroup)) {
            throw new RuntimeException("container is not really a container - key: " + key);
        }
        return (ViewGroup) container;
    }

    /**
     * Inserts a view into the container tagged with the given key, after the view tagged with afterTag.
     *
     * @param containerKey : {@link NonNull}
     * @param componentView : {@link NonNull}
     */
    @Override
    @NonNull
    public void formInsert(@NonNull final String containerKey,
                           @NonNull final View componentView,
                           final String afterTag) {
        final ViewGroup container = formGetContainer(containerKey);
        // Containers may start hidden, so they are shown once they receive a child.
        container.setVisibility(View.VISIBLE);
        ViewUtil.addChildViewAfterAnotherView(container,
                componentView,
                container.findViewWithTag(afterTag),
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void remove(@NonNull final String containerKey,
                       @NonNull final String viewTag) {
        final ViewGroup container = formGetContainer(containerKey);
        // An unknown viewTag gives null, which removeView is handed as is.
        container.removeView(container.findViewWithTag(viewTag));
    }
}
