/*
 * Hosts the Compose edit-profile screen and acts as the bridge between EditProfileViewModel and
 * the Android framework. Screen state flows from the view model into EditProfileScreen, and user
 * actions go back through onNewEvent. One-off effects in handleEffect become error bars,
 * navigation, a permission request, an image picker dialog, the gallery, or an activity result.
 * Results from the modal select graph, the image picker and the permission prompt return to the
 * view model as further events. The result listeners and the back callback are tied to
 * viewLifecycleOwner, so they are set up again each time the view is recreated.
 */
package ch.tutti.edit_profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ch.tutti.analytics.TrackingValue
import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.core.utils.PermissionUtil
import ch.tutti.gallery_preview.ui.GalleryActivity
import ch.tutti.image_picker.picker.ImagePicker
import ch.tutti.image_picker.picker.ImagePickerAction
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.ui.StateBar
import ch.tutti.ui.base.BaseFragment2
import ch.tutti.ui.components.modal.ModalOption
import ch.tutti.ui.components.modal.ModalScreenParams
import ch.tutti.ui.extensions.collectViewState
import ch.tutti.ui.extensions.observeChildResult
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditProfileFragment :
    BaseFragment2<EditProfileScreenState, EditProfileEvent, EditProfileEffect>() {

    private val editProfileNavigator: EditProfileNavigator by inject()

    override val viewModel: EditProfileViewModel by viewModel()

    /**
     * Injected lazily with the activity's nav host view as its parameter, so it must first be used
     * only while the fragment is attached to an activity.
     */
    private val stateBar: StateBar by inject {
        parametersOf(requireActivity().findViewById<View>(R.id.nav_host_fragment))
    }

    /**
     * Each branch handles one effect type; the when is used as a statement, so nothing forces it
     * to cover every effect.
     */
    override fun handleEffect(effect: EditProfileEffect) {
        when (effect) {
            is EditProfileEffect.Close -> onProfileSuccessfullyUpdated(effect.message)

            EditProfileEffect.NavigateBack -> {
                requireActivity().finish()
            }

            is EditProfileEffect.ShowNoInternetError -> {
                stateBar.showError(resId = R.string.no_internet_connection)
            }

            is EditProfileEffect.ShowGenericError -> {
                val errorMessage = effect.message

                // When the effect carries no message, the bar falls back to the generic error
                // string.
                if (errorMessage != null) {
                    stateBar.showError(errorMessage)
                } else {
                    stateBar.showError(resId = R.string.something_went_wrong)
                }
            }

            is EditProfileEffect.ShowConfigFetchError -> {
                // The retry action re-sends RetryConfigFetch to the view model, which may emit
                // this effect again if the fetch fails once more.
                stateBar.showError(
                    resId = R.string.something_went_wrong,
                    actionResId = R.string.retry,
                    action = { viewModel.onNewEvent(EditProfileEvent.RetryConfigFetch) }
                )
            }

            is EditProfileEffect.OpenSingleSelect -> {
                val singleSelect = effect.singleSelect

                // Copies each option field by field into ModalOption and marks the current value
                // as selected. The chosen value is expected back through the listener in
                // observeNavigationResults.
                val startDestinationArgs = ModalScreenParams.ModalSingleSelectParams(
                    key = singleSelect.key,
                    title = singleSelect.label,
                    options = singleSelect.options.map { option ->
                        ModalOption(
                            key = option.key,
                            label = option.label,
                            value = option.value,
                            placeholder = option.placeholder
                        )
                    },
                    selectedOption = effect.selectedValue
                )
                findNavController().navigate(
                    EditProfileFragmentDirections.actionEditProfileToModalSelectNavGraph(
                        startDestinationArgs
                    )
                )
            }

            EditProfileEffect.ShowConfigUpdateError -> {
                stateBar.showError(
                    resId = R.string.something_went_wrong,
                )
            }

            is EditProfileEffect.CheckImagePickingPermissions -> {
                // The outcome arrives in the callback of requestImagesPermissionLauncher, not
                // here.
                requestImagesPermissionLauncher.launch(PermissionUtil.writeExternalStoragePermission)
            }

            is EditProfileEffect.OpenSingleImagePicker -> {
                val imagePickerTag = "IMAGE_PICKER_TAG"
                // Looking up the tag first keeps a second picker dialog from stacking if this
                // effect is emitted again while one is already showing.
                val imagePicker = childFragmentManager.findFragmentByTag(imagePickerTag)

                if (imagePicker == null) {
                    // Limits the picker to one image in select mode, which matches reading only
                    // the first result in observeImagePickerResults.
                    val bundle = bundleOf(
                        "ARGUMENT_MAX_IMAGES" to 1,
                        "ARGUMENT_PICKER_ACTION" to ImagePickerAction.SELECT,
                    )

                    ImagePicker().apply {
                        arguments = bundle
                    }.show(childFragmentManager, imagePickerTag)
                }
            }

            is EditProfileEffect.OpenGallery -> {
                // Opens the gallery with a one-element list, so position 0 is the only valid
                // index.
                startActivity(
                    GalleryActivity.createIntent(
                        context = requireContext(),
                        images = listOf(effect.imagePath),
                        currentImagePosition = 0,
                        contentGroup = TrackingValue.ProfilePages.value
                    )
                )
            }

            is EditProfileEffect.OpenSubscriptionPromotionScreen -> {
                editProfileNavigator.openSubscriptionPromotionScreen(requireContext())
            }
        }
    }

    /**
     * Created as a property initializer, so it is registered while the fragment is being
     * constructed. On denial, a long snackbar points the user to settings and the view model is
     * not notified.
     */
    private val requestImagesPermissionLauncher =
        registerForActivityResultWhenResumed(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                viewModel.onNewEvent(EditProfileEvent.AddImagePermissionGranted)
            } else {
                Snackbar.make(
                    requireActivity().findViewById(R.id.nav_host_fragment),
                    R.string.set_permissions_in_settings,
                    Snackbar.LENGTH_LONG
                ).show()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reading collectViewState().value inside setContent makes the screen recompose whenever
        // the view model publishes new state.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    EditProfileScreen(
                        state = viewModel.collectViewState().value,
                        onViewEvent = { event -> viewModel.onNewEvent(event) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeNavigationResults()
        observeImagePickerResults()

        // Replaces default back handling, so the view model decides what back does; NavigateBack
        // or Close effects then finish the activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onNewEvent(EditProfileEvent.NavigateBack)
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including after returning from the gallery, the subscription
        // screen or the permission prompt, not only on first display.
        viewModel.onNewEvent(EditProfileEvent.ScreenOpened)
    }

    private fun observeNavigationResults() {
        // Only the first value of the returned list is used; an empty list would make first()
        // throw NoSuchElementException.
        findNavController().observeChildResult<Pair<String, List<String>>>(
            owner = viewLifecycleOwner,
            key = "modal-filter-key",
        ) { (key: String, values: List<String>) ->
            viewModel.onNewEvent(EditProfileEvent.ValueChanged(key, values.first()))
        }
    }

    /**
     * Passes the message back as RESULT_OK under EDIT_PROFILE_MESSAGE; a null message is stored as
     * a null extra. The safe call does nothing if the fragment is already detached.
     */
    private fun onProfileSuccessfullyUpdated(message: String?) {
        activity?.setResult(
            Activity.RESULT_OK,
            Intent().putExtra(EDIT_PROFILE_MESSAGE, message)
        )
        activity?.finish()
    }

    private fun observeImagePickerResults() {
        // Registered on childFragmentManager because the picker is shown there. A missing list, or
        // one with no MediaStoreImage, sends no event.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_IMAGE_PICKER",
            viewLifecycleOwner
        ) { _, bundle: Bundle ->
            (bundle.get("ARGUMENT_IMAGES") as? List<*>)
                ?.filterIsInstance<MediaStoreImage>()
                ?.firstOrNull()
                ?.contentUri
                ?.let {
                    viewModel.onNewEvent(
                        EditProfileEvent.ImageSelected(MediaImageUiModel(it))
                    )
                }
        }
    }

    companion object {
        /**
         * Extra key that callers of this activity read to get the success message.
         */
        const val EDIT_PROFILE_MESSAGE = "message"
    }
}
