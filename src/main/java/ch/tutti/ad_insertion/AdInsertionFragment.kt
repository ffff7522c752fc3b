/*
 * Shows the ad insertion screen as Compose content and carries out the one-off effects that
 * AdInsertionViewModel emits: navigation, activity launches, dialogs, a permission request, an
 * image picker and error bars. Every user action goes back to the view model as an
 * AdInsertionEvent through onNewEvent. That includes input from the composable, back presses,
 * activity results, fragment results and navigation results. Effects arrive in two places:
 * handleEffect maps them to platform actions, while a LaunchedEffect inside the composition
 * collects the same viewEffects stream only to scroll the list on image errors. Result observers
 * are registered in onViewCreated against the view lifecycle, and ScreenOpened is sent on every
 * resume.
 */
package ch.tutti.ad_insertion

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ch.tutti.ad_insertion.ui.AdInsertionNavigator
import ch.tutti.ad_insertion.ui.promote.SelectPromotionScreenParams
import ch.tutti.analytics.TrackingValue
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.core.utils.PermissionUtil
import ch.tutti.image_picker.R as ir
import ch.tutti.image_picker.picker.ImagePicker
import ch.tutti.image_picker.picker.ImagePickerAction
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.marketing.domain.PauseMarketingInAppMessages
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.form_group.FormGroupScreenParams
import ch.tutti.ui.components.form_group.FormGroupScreenResult
import ch.tutti.ui.components.modal.ModalOption
import ch.tutti.ui.components.modal.ModalScreenParams
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import ch.tutti.ui.viewmodel.collectEffect
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The type arguments tie the fragment to the view model's state, event and effect types, so
 * handleEffect receives AdInsertionEffect values.
 */
class AdInsertionFragment :
    BaseFragment2<AdInsertionScreenState, AdInsertionEvent, AdInsertionEffect>() {
    /**
     * Koin resolves the view model scoped to this fragment, so it outlives view recreation, and
     * both the composable and handleEffect share this one instance.
     */
    override val viewModel: AdInsertionViewModel by viewModel()
    /**
     * Koin passes the activity's nav host view as a parameter, so this must first be read only
     * while the fragment is attached; it displays every error bar raised in handleEffect.
     */
    private val stateBar: StateBar by inject { parametersOf(requireActivity().findViewById(R.id.nav_host_fragment)) }
    /**
     * Invoked with the fragment lifecycle in onViewCreated.
     */
    private val pauseMarketingInAppMessages: PauseMarketingInAppMessages by inject()
    private val adInsertionNavigator: AdInsertionNavigator by inject()
    /**
     * The three strings are resolved lazily because getString needs an attached context; they are
     * read only when a MaxImagesReached effect builds its dialog.
     */
    private val maxPhotoTitle: String by lazy { getString(ir.string.max_photo_title) }
    private val maxPhotoMessage: String by lazy { getString(ir.string.max_photo_limit_description) }
    private val understoodText: String by lazy { getString(ir.string.action_understood) }
    /**
     * Each dialog is built on its first show and then reused for every later
     * ShowDiscardChangesDialog or ShowCancelAdInsertionDialog effect.
     */
    private val dialogDiscardChanges: AlertDialog by lazy(::initDiscardChangesDialog)
    private val dialogCancelAdInsertion: AlertDialog by lazy(::initCancelAdInsertionDialog)
    /**
     * The Plus and Pro subscription screens share this launcher; only RESULT_OK reports
     * SubscriptionPurchased, and a cancelled result sends nothing.
     */
    private val subscriptionsActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onNewEvent(AdInsertionEvent.SubscriptionPurchased)
        }
    }
    private val galleryActivityLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The gallery preview returns its edits under the "edits" extra and its image list
            // under "images".
            val reordering =
                result.data?.getSerializableExtra("edits") as Map<String, Int>
            // A missing data intent or image list becomes an empty list, so ImagesEditingDone is
            // still sent with the edits map.
            val galleryImageCount = result.data?.getStringArrayListExtra("images")?.toList() ?: emptyList()
            viewModel.onNewEvent(
                AdInsertionEvent.ImagesEditingDone(
                    reordering,
                    galleryImageCount
                )
            )
        }
    }
    /**
     * Launched by the CheckImagePickingPermissions effect; on denial nothing reaches the view
     * model, and the user only sees a snackbar asking them to change permissions in settings.
     */
    private val requestImagesPermissionLauncher = registerForActivityResultWhenResumed(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            viewModel.onNewEvent(AdInsertionEvent.AddImagesPermissionGranted)
        } else {
            Snackbar.make(
                requireActivity().findViewById(R.id.nav_host_fragment),
                R.string.set_permissions_in_settings,
                Snackbar.LENGTH_LONG,
            ).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is created each time the view is built, so the remembered list state
        // and coroutine scope below start fresh with each view.
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                AppTheme {
                    // Hoisted here so that the screen and the effect collector below scroll the
                    // same list.
                    val scrollState = rememberLazyListState()
                    val state by viewModel.collectViewState()
                    val coroutineScope = rememberCoroutineScope()

                    AdInsertionScreen(
                        listState = scrollState,
                        screenState = state,
                        onViewEvent = viewModel::onNewEvent,
                    )

                    val lifecycleOwner = LocalLifecycleOwner.current
                    // The Unit key starts this collector once per entry into the composition, and
                    // collectEffect bounds it with the composition's lifecycle owner.
                    LaunchedEffect(Unit) {
                        viewModel.viewEffects
                            .collectEffect(lifecycleOwner) { adInsertionEffect ->
                                when (adInsertionEffect) {
                                    is AdInsertionEffect.ShowErrorUploadingImagesError -> {
                                        // Scrolling runs in its own coroutine, so the collector
                                        // does not wait for the animation before taking the next
                                        // effect; position is the list index reported by the view
                                        // model.
                                        coroutineScope.launch {
                                            scrollState.animateScrollToItem(
                                                adInsertionEffect.position
                                            )
                                        }
                                    }

                                    is AdInsertionEffect.ShowImageSizeTooBig -> {
                                        coroutineScope.launch {
                                            scrollState.animateScrollToItem(
                                                adInsertionEffect.position
                                            )
                                        }
                                    }

                                    else -> {
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These observers bind to viewLifecycleOwner, which exists only once the view has been
        // created, so they cannot move to onCreate.
        observeImagePickerResults()
        observeNavigationResults()
        pauseMarketingInAppMessages(lifecycle)
        // The callback is bound to the view lifecycle, so while this fragment's view is started
        // every back press goes to the view model. The view model then chooses
        // between closing the screen and showing one of the confirmation dialogs.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onNewEvent(AdInsertionEvent.CloseScreenClicked)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including the return from the gallery, subscription or settings
        // screens, not only on first display.
        viewModel.onNewEvent(AdInsertionEvent.ScreenOpened)
    }

    override fun handleEffect(effect: AdInsertionEffect) {
        when (effect) {
            AdInsertionEffect.CheckImagePickingPermissions -> {
                // The grant or denial comes back through requestImagesPermissionLauncher.
                requestImagesPermissionLauncher.launch(PermissionUtil.writeExternalStoragePermission)
            }

            is AdInsertionEffect.MaxImagesReached -> {
                // A new dialog is built for every effect; the message template is filled with
                // effect.maxCount via String.format.
                AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
                    .setTitle(maxPhotoTitle)
                    .setMessage(String.format(maxPhotoMessage, effect.maxCount))
                    .setPositiveButton(understoodText) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .create()
                    .show()
            }

            is AdInsertionEffect.OpenFormGroup -> {
                // The edited group comes back through the "form_group_result_key" observer in
                // observeNavigationResults.
                findNavController().navigate(
                    AdInsertionFragmentDirections.actionAdInsertionToFormGroupNavGraph(
                        FormGroupScreenParams(
                            groupId = effect.groupId,
                            items = effect.formItems,
                            localisations = effect.localisations,
                            values = effect.values,
                            errorsMap = effect.errorsMap,
                            disabledList = effect.disabledList,
                            nestedFieldsMap = effect.nestedFieldsMap
                        )
                    )
                )
            }

            is AdInsertionEffect.CompleteUpdateListing -> {
                // This is the completion of an edit (isEditMode = true), without a promotion. When
                // the item has no message, the message is empty.
                findNavController().navigate(
                    AdInsertionGraphDirections.actionGlobalAdSavedFragment(
                        ConfirmationInfo(
                            item = effect.newItem.item,
                            message = effect.newItem.message ?: "",
                            isEditMode = true,
                        )
                    )
                )
            }

            is AdInsertionEffect.OpenGalleryPreview -> {
                // The rotations are copied into a HashMap before being handed over; edits made in
                // the preview return through galleryActivityLauncher.
                adInsertionNavigator.openGalleryPreview(
                    context = requireContext(),
                    launcher = galleryActivityLauncher,
                    images = effect.images,
                    currentPhotoPosition = effect.currentPosition,
                    imageRotation = HashMap(effect.rotations),
                    showListPreview = true,
                    showAds = false,
                    isEditMode = true,
                    contentGroup = TrackingValue.MyAdsPages.value,
                )
            }

            is AdInsertionEffect.OpenImagePicker -> {
                // The tag lookup keeps a second picker from opening while one is already shown;
                // picked images return through the "REQUEST_KEY_IMAGE_PICKER" listener.
                if (childFragmentManager.findFragmentByTag("IMAGE_PICKER_TAG") == null) {
                    ImagePicker().apply {
                        arguments = bundleOf(
                            "ARGUMENT_MAX_IMAGES" to effect.allowedCount,
                            "ARGUMENT_PICKER_ACTION" to ImagePickerAction.SELECT
                        )

                        show(this@AdInsertionFragment.childFragmentManager, "IMAGE_PICKER_TAG")
                    }
                }
            }

            is AdInsertionEffect.OpenSelectPromotion -> {
                // The promotion screen receives the view model's fields map and new item.
                findNavController().navigate(
                    AdInsertionFragmentDirections
                        .actionAdInsertionFragmentToSelectPromotionFragment(
                            SelectPromotionScreenParams(effect.fieldsMap, effect.newItem)
                        )
                )
            }

            AdInsertionEffect.OpenPlusSubscriptionScreen -> {
                adInsertionNavigator.openPlusSubscription(
                    requireContext(),
                    subscriptionsActivityLauncher
                )
            }

            AdInsertionEffect.OpenProSubscriptionScreen -> {
                adInsertionNavigator.openProSubscription(
                    requireContext(),
                    subscriptionsActivityLauncher
                )
            }

            is AdInsertionEffect.OpenSingleSelect -> {
                val singleSelect = effect.singleSelect
                // Only two levels of options are carried into the modal; inner options are built
                // without subOptions.
                val selectOption = singleSelect.options.map { select ->
                    ModalOption(
                        key = select.key,
                        label = select.label,
                        value = select.value,
                        placeholder = select.placeholder,
                        subOptions = select.options.map {
                            ModalOption(
                                key = it.key,
                                label = it.label,
                                value = it.value,
                                placeholder = it.placeholder,
                            )
                        }
                    )
                }
                // With selectedOption null the modal opens with nothing preselected; the chosen
                // value comes back under "modal-filter-key".
                val params = ModalScreenParams.ModalSingleSelectParams(
                    key = singleSelect.key,
                    title = singleSelect.placeholder,
                    options = selectOption,
                    selectedOption = null,
                )

                findNavController().navigate(
                    AdInsertionFragmentDirections.actionAdInsertionToModalSelectNavGraph(params)
                )
            }

            is AdInsertionEffect.ShowGenericError -> {
                // A null message falls back to the generic "something went wrong" text.
                effect.message
                    ?.let { message -> stateBar.showError(message) }
                    ?: stateBar.showError(resId = R.string.something_went_wrong)
            }

            is AdInsertionEffect.ShowEditListingConfigError -> {
                // In both branches the retry action sends RetryEditListingConfigFetch, so a retry
                // re-requests the edit listing config whether or not the server gave a message.
                effect.message
                    ?.let { message ->
                        stateBar.showError(message, actionResId = R.string.retry) {
                            viewModel.onNewEvent(AdInsertionEvent.RetryEditListingConfigFetch)
                        }
                    }
                    ?: stateBar
                        .showError(
                            resId = R.string.something_went_wrong,
                            actionResId = R.string.retry
                        ) {
                            viewModel.onNewEvent(AdInsertionEvent.RetryEditListingConfigFetch)
                        }
            }

            is AdInsertionEffect.ShowErrorUploadingImagesError -> {
                // The scroll to the failed image is done by the collector in onCreateView; this
                // branch only shows the error bar.
                effect.message
                    ?.let { message -> stateBar.showError(message) }
                    ?: stateBar.showError(resId = R.string.something_went_wrong)
            }

            AdInsertionEffect.ShowConfigFetchError -> {
                stateBar
                    .showError(
                        resId = R.string.something_went_wrong,
                        actionResId = R.string.retry
                    ) {
                        viewModel.onNewEvent(AdInsertionEvent.RetryConfigFetch)
                    }
            }

            // The retry action sends RetryEditListingConfigFetch, the same event as
            // ShowEditListingConfigError, not RetryConfigFetch.
            AdInsertionEffect.ShowCategoryConfigFetchError -> {
                stateBar
                    .showError(
                        resId = R.string.something_went_wrong,
                        actionResId = R.string.retry
                    ) {
                        viewModel.onNewEvent(AdInsertionEvent.RetryEditListingConfigFetch)
                    }
            }

            AdInsertionEffect.ShowConfigUpdateError -> {
                stateBar.showError(resId = R.string.something_went_wrong)
            }

            // Finishes the whole host activity rather than popping this fragment from the back
            // stack.
            AdInsertionEffect.CloseScreen -> requireActivity().finish()

            // Confirming this dialog finishes the activity, and declining dismisses it and leaves
            // the screen open.
            AdInsertionEffect.ShowCancelAdInsertionDialog -> dialogCancelAdInsertion.show()

            AdInsertionEffect.ShowDiscardChangesDialog -> dialogDiscardChanges.show()

            AdInsertionEffect.ShowNoInternetError -> {
                // The action only hides the bar and sends no retry event.
                stateBar
                    .showError(
                        resId = R.string.no_internet_connection,
                        action = { stateBar.hideError() },
                    )
            }

            is AdInsertionEffect.ShowImageSizeTooBig -> {
                stateBar.showError(resId = R.string.images_too_big)
            }
        }
    }

    private fun observeNavigationResults() {
        // The result pair holds the modal key and the selected values; only the first value is
        // forwarded, matching the single-select modal opened in handleEffect.
        findNavController().observeChildResult<Pair<String, List<String>>>(
            viewLifecycleOwner,
            "modal-filter-key"
        ) { (key, options) ->
            viewModel.onNewEvent(AdInsertionEvent.ValueChanged(key, options.first()))
        }

        // Observe result from FormGroup screen
        findNavController().observeChildResult<FormGroupScreenResult>(
            viewLifecycleOwner,
            "form_group_result_key"
        ) { result ->
            viewModel.onNewEvent(
                AdInsertionEvent.UpdateValues(
                    groupId = result.groupId,
                    values = result.values,
                    formItems = result.formItems,
                    errorsMap = result.errorsMap,
                    nestedFieldsMap = result.nestedFieldsMap
                )
            )
        }
    }

    private fun observeImagePickerResults() {
        // Results are keyed by "REQUEST_KEY_IMAGE_PICKER" on the child fragment manager, where
        // OpenImagePicker shows the picker.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_IMAGE_PICKER",
            viewLifecycleOwner
        ) { _, bundle ->
            val images =
                bundle.get("ARGUMENT_IMAGES") as? List<*>
            // No event is sent when the bundle holds no list. Items that are not MediaStoreImage,
            // or that lack a content URI, are dropped, so an empty list can still be sent.
            images?.let {
                viewModel.onNewEvent(
                    AdInsertionEvent.ImagesSelected(
                        images = it.filterIsInstance<MediaStoreImage>()
                            .mapNotNull { image ->
                                image.contentUri?.let { contentUri -> MediaImageUiModel(contentUri) }
                            },
                    )
                )
            }
        }
    }

    /**
     * The positive button finishes the activity outright, and the negative one only dismisses,
     * leaving the insertion in progress.
     */
    private fun initCancelAdInsertionDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setMessage(getString(R.string.action_cancel_ad_insertion))

            setPositiveButton(R.string.action_cancel) { dialog, _ ->
                dialog.dismiss()
                requireActivity().finish()
            }

            setNegativeButton(getString(R.string.action_keep_inserting)) { dialog, _ ->
                dialog.dismiss()
            }
        }.create()
    }

    /**
     * The layout matches the cancel dialog, with discard and keep-editing texts, and is shown for
     * ShowDiscardChangesDialog; discarding finishes the activity.
     */
    private fun initDiscardChangesDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setMessage(getString(R.string.action_discard_changes))

            setPositiveButton(getString(R.string.action_discard)) { dialog, _ ->
                dialog.dismiss()
                requireActivity().finish()
            }

            setNegativeButton(getString(R.string.action_keep_editing)) { dialog, _ ->
                dialog.dismiss()
            }
        }.create()
    }
}
