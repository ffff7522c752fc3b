/*
 * Builds the form screen for inserting or editing an ad. populateBaseView maps each field tag to
 * the block it belongs in and each dependent field to its parent, creates the SelfGeneratedForm
 * from those maps, and on first creation embeds an AddPhotosFragment whose view model it hands to
 * this fragment's view model. bindToVM loads the form config when the form has no fields, adds the
 * fields that come back, and routes view-model streams to the UI: network errors,
 * category-specific fields, publish clicks, scrolling, the button title, dialogs and an
 * account-name hint. The publish button is then moved into a sticky container.
 */
package ch.tutti.ai;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ch.tutti.R;
import ch.tutti.api.models.forms.PullDownState;
import ch.tutti.base.BaseMvvmFragment;
import ch.tutti.base.RequiresFragmentViewModel;
import ch.tutti.mvvm.form.FormFragment;
import ch.tutti.mvvm.form.FormModel;
import ch.tutti.mvvm.form.SelfGeneratedForm;
import ch.tutti.core.utils.LinkTransformationMethod;
import ch.tutti.ui.LoadingHelper;
import ch.tutti.ui.dialog.RxActionRequiredDialogFragment;
import ch.tutti.ui.view.FilterBlock;
import ch.tutti.util.InputFieldsUtils;
import ch.tutti.util.ObjectUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.android.schedulers.AndroidSchedulers;

@RequiresFragmentViewModel(AdInsertionFVM.class)
public class AdInsertionFragment extends FormFragment<AdInsertionFVM> {
    /**
     * Written to only when the category-parameter stream fails.
     */
    private final static Logger logger = LoggerFactory.getLogger(AdInsertionFragment.class.getSimpleName());

    /**
     * Kept invisible while the form config loads, and given a 200 ms layout transition once the
     * publish button has been moved.
     */
    ViewGroup mActualInsertAdLayout;

    /**
     * Created in populateBaseView and returned by buildForm, so buildForm yields null if it runs
     * before populateBaseView.
     */
    SelfGeneratedForm aiForm;

    @Override
    protected FormModel buildForm(View fragmentRootView, Bundle savedInstanceState) {
        return aiForm;
    }

    @Override
    protected void populateBaseView(View view, @Nullable Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which adds the reset item.
        setHasOptionsMenu(true);
        InputFieldsUtils.inflateLayoutInParent(view, R.layout.fragment_ad_insertion, R.id.root_ad_insertion);

        String blockDetailsName = getString(R.string.block_ai_details);
        String blockTitleName = getString(R.string.block_ai_title);
        String blockUserName = getString(R.string.block_ai_user);
        String blockRegionName = getString(R.string.block_ai_region);


        // LinkedHashMap keeps insertion order, so anything iterating it sees the title field, then
        // the details, region and user fields. Each value is the name of the block that holds the
        // field; for example TAG_BODY maps to the details block name.
        final LinkedHashMap<String, String> fieldsMap = new LinkedHashMap<>();
        fieldsMap.put(InputFieldsUtils.TAG_SUBJECT, blockTitleName);

        fieldsMap.put(InputFieldsUtils.TAG_CATEGORY, blockDetailsName);
        fieldsMap.put(InputFieldsUtils.TAG_BODY, blockDetailsName);
        fieldsMap.put(InputFieldsUtils.TAG_EXTERNAL_URL, blockDetailsName);

        fieldsMap.put(InputFieldsUtils.TAG_REGION, blockRegionName);
        fieldsMap.put(InputFieldsUtils.TAG_ZIPCODE, blockRegionName);

        fieldsMap.put(InputFieldsUtils.TAG_COMPANY_AD, blockUserName);
        fieldsMap.put(InputFieldsUtils.TAG_NAME, blockUserName);
        fieldsMap.put(InputFieldsUtils.TAG_EMAIL, blockUserName);
        fieldsMap.put(InputFieldsUtils.TAG_PHONE, blockUserName);
        fieldsMap.put(InputFieldsUtils.TAG_PHONE_HIDDEN, blockUserName);

        // Maps a dependent field to the field it hangs off: subcategory and type depend on
        // category, area and subarea depend on region.
        HashMap<String, String> fieldsParentMap = new HashMap<>(8);
        fieldsParentMap.put(InputFieldsUtils.TAG_SUBCATEGORY, InputFieldsUtils.TAG_CATEGORY);
        fieldsParentMap.put(InputFieldsUtils.TAG_TYPE, InputFieldsUtils.TAG_CATEGORY);

        fieldsParentMap.put(InputFieldsUtils.TAG_AREA, InputFieldsUtils.TAG_REGION);
        fieldsParentMap.put(InputFieldsUtils.TAG_SUBAREA, InputFieldsUtils.TAG_REGION);

        aiForm = new SelfGeneratedForm(this, fieldsMap, fieldsParentMap);

        mPublishButton = view.findViewById(R.id.publish_button);
        mActualInsertAdLayout = view.findViewById(R.id.ad_insertion_actual_layout);
        
        configureInfoAndRules();
        // Only on first creation; after a restore the child fragment manager brings back its own
        // child, and adding another would duplicate the photo fragment.
        if (ObjectUtils.isNull(savedInstanceState)) {
            final BaseMvvmFragment<AddPhotosFVM> addPhotosFragment = new AddPhotosFragment();
            // commitNow attaches the child synchronously, so its viewModel() can be read on the
            // next line.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frame_image, addPhotosFragment)
                    .commitNow();

            viewModel().inAddPhotosViewModel(addPhotosFragment.viewModel());
        }

        if (viewModel().isEditMode()) {
            getTracker().trackAdEditDisplayed();
        } else {
            getTracker().trackAdInsertionDisplayed();
        }
        makePublishButtonSticky();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void bindToVM() {
        AdInsertionFVM fragmentViewModel = viewModel();

        // An empty form means the config has not been loaded yet. The layout stays hidden until
        // outFormConfigLoaded makes it visible; if fields already exist, no reload is triggered.
        if (getForm().getFieldsKeys().isEmpty()) {
            mActualInsertAdLayout.setVisibility(View.INVISIBLE);
            fragmentViewModel.inLoadFormConfig("config/newitem.json");
        }

        fragmentViewModel.outShowNetworkError()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(dispatcher -> {
            // The publish button is re-enabled on any network error so the user can try again.
            fragmentViewModel.inEnablePublishButton(true);
            // A failed category-parameter request clears the type field and offers no retry. Any
            // other failure offers a retry through inRetry and is tracked only when not editing.
            if (dispatcher.request.getUrl().contains("config/category_params_newitem.json")) {
                aiForm.clearInput(InputFieldsUtils.TAG_TYPE);
                showGenericErrors(dispatcher, LoadingHelper.NO_RETRY);
            } else {
                showGenericErrors(dispatcher, () -> viewModel().inRetry());
                if (!viewModel().isEditMode()) {
                    getTracker().trackAdInsertionError(null);
                }
            }
        });

        fragmentViewModel.outFormConfigLoaded()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(inputFields -> {
            // Fields are added with a builder that sets no container, then the structure change is
            // reported, and only then is inLoadData requested.
            aiForm.add(inputFields.getFields(), new SelfGeneratedForm.FormBuilder(null));
            fragmentViewModel.inFormStructureChanged();
            fragmentViewModel.inLoadData();

            mActualInsertAdLayout.setVisibility(View.VISIBLE);
        });

        aiForm.getEvents().subscribe(changes -> {
            // Events are key/value pairs. Only category changes are forwarded, and their value is
            // cast to PullDownState.
            if (changes.first.equals(InputFieldsUtils.TAG_CATEGORY)) {
                fragmentViewModel.inCategorySelected((PullDownState)changes.second);
            }
        });

        fragmentViewModel.outCatParamsChanged().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(bindToLifecycleEvents())
                .subscribe(inputFields -> {
                    // Category parameters go into the details block, are registered under the
                    // category parent, and are placed before the category field.
                    aiForm.add(inputFields, new SelfGeneratedForm.FormBuilder(null)
                        .setContainerKey(getString(R.string.block_ai_details))
                            .addParentKey(InputFieldsUtils.TAG_CATEGORY)
                        .setBeforeKey(InputFieldsUtils.TAG_CATEGORY));
                    fragmentViewModel.inFormStructureChanged();
                }, throwable -> logger.error("Error caught on outCatParamsConfig", throwable));

        RxView.clicks(mPublishButton)
                .doOnNext(aVoid -> {
                    hideKeyboard();
                    fragmentViewModel.inSaveUserData(getContext());
                })
                .subscribe(aVoid -> fragmentViewModel.inPublishAd());

        fragmentViewModel.outScrollToBeginning().compose(bindToLifecycleEvents())
                .subscribe(aVoid -> getView().post(this::scrollToBeginning));

        fragmentViewModel.outPublishTitle().compose(bindToLifecycleEvents())
                .subscribe(formatArgs -> ((TextView) mPublishButton).setText(getString(formatArgs)));

        fragmentViewModel.outShowUploadPendingDialog().compose(bindToLifecycleEvents()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aVoid -> new MaterialDialog.Builder(getContext())
                        .content(R.string.photo_pending_message)
                        .positiveText(R.string.action_ok)
                        .build().show());

        fragmentViewModel.outAccountNameInfo().compose(bindToLifecycleEvents()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::addAccountNameInfo, throwable -> {
                });
    }

    private void addAccountNameInfo(Integer infoTextRes) {
        // The user block is found by a tag equal to its block name. The hint is inserted only when
        // the block has at least two children, so index 2 is valid, and only when no view tagged
        // "account_name_info" exists yet, so repeated emissions do not stack hints.
        FilterBlock aiUserContainer = getView().findViewWithTag(getString(R.string.block_ai_user));
        if (aiUserContainer != null && aiUserContainer.getChildCount() > 1 && aiUserContainer.findViewWithTag("account_name_info") == null) {
            // Just get a dimension that is used commonly in the layout for margin/padding.
            int dimension = requireContext().getResources().getDimensionPixelSize(R.dimen.one_grid_unit);

            final TextView textView = new TextView(requireContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            textView.setGravity(Gravity.CENTER_VERTICAL);

            textView.setPadding(dimension, dimension, dimension, dimension);
            textView.setCompoundDrawablePadding(dimension);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_24dp, 0, 0, 0);

            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.base_95));
            textView.setTag("account_name_info");
            textView.setText(getString(infoTextRes));

            aiUserContainer.addView(textView, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void toggleFastLayoutAnimationsForTheMainLayout(boolean setOn) {
        if (getView() != null) {
            if (setOn) {
                LayoutTransition layoutTransition = new LayoutTransition();
                layoutTransition.setDuration(200);
                mActualInsertAdLayout.setLayoutTransition(layoutTransition);
            } else {
                mActualInsertAdLayout.setLayoutTransition(null);
            }
        }
    }

    private void configureInfoAndRules() {
        // Makes links in the rules text clickable and passes the text through
        // LinkTransformationMethod.
        TextView blockAiRules = getView().findViewById(R.id.block_ai_rules);
        blockAiRules.setMovementMethod(LinkMovementMethod.getInstance());
        blockAiRules.setTransformationMethod(new LinkTransformationMethod());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ad_insertion, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        hideKeyboard();
        // Reset asks for confirmation first, and only a dialog result of -1 resets the form. The
        // item counts as handled even when the dialog throws IllegalStateException and is not
        // shown.
        if (item.getItemId() == R.id.menu_reset) {
            try {
                RxActionRequiredDialogFragment.create(null, getResources().getString(R.string.reset_popup_question),
                        "reset_form", true).show(getActivity().getSupportFragmentManager())
                        .compose(bindToLifecycle()).subscribe(action -> {
                    if (action == -1) {
                        viewModel().inResetForm();
                    }
                });
            }
            catch (IllegalStateException e){
                // the dialog could not be shown, ignore
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void scrollToBeginning() {
        // Focus moves to the form container first, and the scroll is posted so it runs after any
        // layout caused by the focus change.
        mActualInsertAdLayout.requestFocus();
        mFormScroll.post(() -> {
            mFormScroll.scrollTo(0, 0);
        });
    }

    private void makePublishButtonSticky() {
        ViewGroup parent = (ViewGroup) mPublishButton.getParent();

        // Leaves early when the button is detached or already sticky, so repeated calls move it
        // once at most.
        if (parent == null || parent.getId() == R.id.publish_button_sticky_container) {
            return;
        }
        // Transitions are off while the button is removed, so the move is not animated. They are
        // then switched on with the short duration.
        toggleFastLayoutAnimationsForTheMainLayout(false);

        parent.removeView(mPublishButton);
        ViewGroup stickyParent = getView().findViewById(R.id.publish_button_sticky_container);
        stickyParent.addView(mPublishButton);

        toggleFastLayoutAnimationsForTheMainLayout(true);

        // A layout pass is requested after the current frame so the sticky container measures the
        // added button.
        stickyParent.post(stickyParent::requestLayout);
    }

    @Override
    protected void showLoader(boolean show) {
        // true starts the loading helper and false marks loading complete.
        if (show) {
            mLoadingHelper.startLoading(true);
        } else {
            mLoadingHelper.loadingComplete();
        }
    }
}
