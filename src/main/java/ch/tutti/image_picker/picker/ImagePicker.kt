/*
 * Shows a bottom-sheet image picker and returns the chosen images to the fragment that opened it.
 * showImagePicker puts the limit, confirm mode and tracking flag into arguments, which the sheet
 * reads lazily and passes partly to its view model. Clicks become ImagePickerEvents, and
 * view-model state is rendered by diffing it against cached fields. Effects either open the limit
 * dialog or post the selection as a fragment result and close the sheet. The camera path checks
 * the limit and the write permission, then gives the camera a FileProvider URI for a new file and
 * adds the photo on success. Sheet state changes switch between a compact layout with a top send
 * button and a full-screen layout with a floating send button.
 */
package ch.tutti.image_picker.picker

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.utils.PermissionUtil
import ch.tutti.image_picker.R
import ch.tutti.image_picker.databinding.DialogImagePickerBinding
import ch.tutti.image_picker.picker.list.ImagePickerAdapter
import ch.tutti.image_picker.uimodel.MediaStoreFolder
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.ui.base.BaseBottomSheetFragment2
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.ui.viewmodel.collectState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import android.content.Context
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Opens the picker as a child of the calling fragment. setFragmentResult posts to the picker's
 * parent manager, which is this childFragmentManager, so the caller must listen there for
 * REQUEST_PICKER.
 */
fun Fragment.showImagePicker(
    maxImages: Int = 5,
    action: ImagePickerAction = ImagePickerAction.SELECT,
    enableTracking: Boolean = false,
) {
    val fragmentManager = childFragmentManager

    // The tag check stops repeated calls from stacking a second sheet while one is already shown.
    if (fragmentManager.findFragmentByTag("IMAGE_PICKER_TAG") == null) {
        ImagePicker().apply {
            // These literal keys equal ARG_MAX_IMAGES, ARG_PICKER_ACTION and ARG_ENABLE_TRACKING.
            // The action is stored by name and parsed back with valueOf.
            arguments = bundleOf(
                "ARGUMENT_MAX_IMAGES" to maxImages,
                "ARGUMENT_PICKER_ACTION" to action.name,
                "ARGUMENT_ENABLE_TRACKING" to enableTracking,
            )
        }.show(fragmentManager, "IMAGE_PICKER_TAG")
    }
}

/**
 * Resolves a theme attribute into typedValue and returns its data word. With resolveRefs true,
 * references are followed, so the data holds the final color.
 */
@ColorInt
private fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

internal class ImagePicker :
    BaseBottomSheetFragment2<ImagePickerScreenState, ImagePickerEvent, ImagePickerEffect>(
        R.layout.dialog_image_picker,
    ) {

    private val binding by viewBinding(DialogImagePickerBinding::bind)

    private val maxImages by lazy {
        arguments?.getInt(ARG_MAX_IMAGES) ?: DEFAULT_MAX_IMAGES
    }

    private val imagePickerAction by lazy {
        // valueOf throws for a name that is not an ImagePickerAction constant. A missing key falls
        // back to SELECT.
        arguments?.getString(ARG_PICKER_ACTION)?.let { ImagePickerAction.valueOf(it) }
            ?: ImagePickerAction.SELECT
    }

    /**
     * The authority string given to FileProvider.getUriForFile, built from the package name plus
     * ".fileprovider".
     */
    private val fileProvider by lazy { "${requireContext().packageName}.fileprovider" }

    private val imagePickerTracker: ImagePickerTracker by inject()

    private val isTrackingEnabled by lazy {
        arguments?.getBoolean(ARG_ENABLE_TRACKING) ?: false
    }

    /**
     * The image limit is handed to the view model as a Koin parameter, so both sides enforce the
     * same number.
     */
    override val viewModel: ImagePickerViewModel by viewModel {
        parametersOf(maxImages)
    }

    private val allFoldersName by lazy { resources.getString(R.string.ai_album_all_name) }

    /**
     * Set in setupBehaviour and cleared in onDestroyView. setupLiveData reads it to decide which
     * send button to show.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var folderWindow: ListPopupWindow? = null
    /**
     * The last rendered values of the view state. setupLiveData compares each new state field
     * against them and touches views only on change. counter starts null, so the first emission
     * always renders, even with zero selected.
     */
    private var folders: List<MediaStoreFolder>? = null
    private var selectedFolder: MediaStoreFolder? = null
    private lateinit var galleryAdapter: ImagePickerAdapter
    private var images: List<MediaStoreImage>? = null
    private var counter: Int? = null
    /**
     * Content URI of the file handed to the camera. It is kept in saved state so the capture
     * result can still be matched after the fragment is recreated while the camera is open.
     */
    private var imageUri: Uri? = null

    private val maxPhotoTitle by lazy { getString(R.string.max_photo_title) }
    private val maxPhotoMessage by lazy { getString(R.string.max_photo_limit_description) }
    private val understoodText by lazy { getString(R.string.action_understood) }

    private val colorSurface by lazy { requireContext().getColorFromAttr(R.attr.colorSurface) }
    private val colorTransparent by lazy {
        ContextCompat.getColor(
            requireContext(),
            android.R.color.transparent,
        )
    }

    /**
     * A granted permission goes straight on to the camera. A refusal shows the snackbar that
     * points to settings.
     */
    private val requestPermissionLauncher = registerForActivityResultWhenResumed(
        contract = ActivityResultContracts.RequestPermission(),
    ) {
        if (it) {
            dispatchTakePictureIntent()
        } else {
            showStoragePermissionRequired()
        }
    }

    /**
     * TakePicture writes into the URI it was launched with. On success, that stored URI is passed
     * to the view model, and nothing happens on cancel or failure.
     */
    private val captureImageLauncher = registerForActivityResultWhenResumed(
        contract = ActivityResultContracts.TakePicture(),
    ) { success ->
        if (success) {
            imageUri?.let { viewModel.addGalleryPicture(it) }
        }
    }

    /**
     * An empty or null image list is ignored, and the sheet stays open. Otherwise the list is
     * posted under REQUEST_PICKER/ARG_IMAGES before dismissing.
     */
    override fun handleEffect(effect: ImagePickerEffect) {
        when (effect) {
            is ImagePickerEffect.NavigateWithImages ->
                if (effect.images.isNotNullNorEmpty()) {
                    setFragmentResult(
                        REQUEST_PICKER,
                        bundleOf(ARG_IMAGES to effect.images),
                    )
                    dismiss()
                }

            ImagePickerEffect.MaxLimitReached -> showMaxImageSelectedDialog()
        }
    }

    /**
     * Order matters here. setupImageGallery must run before setupLiveData because galleryAdapter
     * is lateinit and is used by the state collector. setupBehaviour must also come first so the
     * collector sees bottomSheetBehavior.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The URI is restored before anything else so that a pending camera result can still find
        // it.
        savedInstanceState?.getParcelable<Uri>(STATE_IMAGE_URI)?.let { imageUri = it }
        setupBehaviour()
        setupImageGallery()
        setupSendButtons()
        setupToolbar()
        setupFolderSelector()
        setupLiveData()
        // Loading is requested only on the first creation. After recreation, the view model's
        // current state is rendered instead.
        if (savedInstanceState == null) {
            viewModel.onNewEvent(ImagePickerEvent.LoadFolders)
            viewModel.onNewEvent(ImagePickerEvent.LoadImages(MediaStoreFolder.ALL))
        }
    }

    /**
     * Each block compares one state field with its cached copy and then updates that copy. For
     * example, counter going from 0 to 2 with the sheet expanded hides the top button, shows the
     * floating button with the count for 2, sets the plural title and locks the album picker.
     */
    private fun setupLiveData() = viewModel.viewState.collectState(viewLifecycleOwner) { state ->
        if (state.folders != folders) {
            // An empty folder list does not replace an existing popup; the cache is still updated.
            if (state.folders.isNotNullNorEmpty()) {
                folderWindow = initializeListPopupMenu(state.folders)
            }
            folders = state.folders
        }

        if (state.selectedFolder != selectedFolder) {
            state.selectedFolder?.let { updateFolderName(it) }
            selectedFolder = state.selectedFolder
        }

        if (state.images != images) {
            galleryAdapter.submitList(state.images)
            images = state.images
        }

        // Once any image is selected, switching folders is disabled. At zero, the title resets,
        // both send buttons hide and folder switching is allowed again.
        if (state.counter != counter) {
            if (state.counter > 0) {
                disableAlbumPicker()
                // The floating send button belongs to the expanded layout. In other sheet states,
                // only the top button is used.
                if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.sendTop.isVisible = false
                    showSendButton(state.counter)
                } else {
                    binding.sendTop.isVisible = true
                }
                binding.title.text = resources.getQuantityString(
                    R.plurals.images_selected,
                    state.counter,
                    state.counter,
                )
            } else {
                binding.title.text =
                    resources.getString(R.string.select_images)
                binding.sendTop.isVisible = false
                binding.send.hide()
                enableAlbumPicker()
            }
            counter = state.counter
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_IMAGE_URI, imageUri)
    }

    /**
     * The behavior and the popup are tied to the old view, since the popup is anchored to
     * binding.folder. They are dropped so they are not reused after the view is recreated.
     */
    override fun onDestroyView() {
        bottomSheetBehavior = null
        folderWindow = null
        super.onDestroyView()
    }

    /**
     * The limit message is a format string filled with maxImages, so a limit of 5 puts 5 into the
     * text.
     */
    private fun showMaxImageSelectedDialog() =
        AlertDialog.Builder(
            requireContext(),
            R.style.ThemeOverlay_Tutti_AlertDialog,
        ).setTitle(maxPhotoTitle)
            .setMessage(String.format(maxPhotoMessage, maxImages))
            .setPositiveButton(understoodText) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()

    private fun setupFolderSelector() = with(binding.folder) {
        setOnClickListener {
            folderWindow?.show()
        }
    }

    private fun setupToolbar() = with(binding.toolbar) {
        setNavigationIcon(R.drawable.ic_back)
        setNavigationOnClickListener {
            dismiss()
        }
    }

    /**
     * The adapter positions match the folders list one to one, which the popup's click listener
     * relies on. The ALL sentinel is shown under its localized name.
     */
    private fun createFolderNamesAdapter(folders: List<MediaStoreFolder>) = ArrayAdapter(
        requireContext(),
        R.layout.item_popup,
        folders.map { if (it == MediaStoreFolder.ALL) allFoldersName else it.name },
    )

    private fun updateFolderName(folder: MediaStoreFolder) = with(binding.folderName) {
        text = if (folder == MediaStoreFolder.ALL) allFoldersName else folder.name
    }

    /**
     * This usually runs before any state arrives, so counter is null and the quantity is 0.
     * showSendButton later rewrites the floating button's text and icon with the real count. Icon
     * resource 0 clears the icon in SELECT mode.
     */
    private fun setupSendButtons() {
        if (imagePickerAction == ImagePickerAction.SEND) {
            binding.send.text = resources.getQuantityString(
                R.plurals.send_images,
                counter ?: 0,
                counter ?: 0,
            )
            binding.send.setIconResource(R.drawable.ic_send)
            binding.sendTop.text = resources.getString(R.string.send)
        } else {
            binding.send.text = resources.getString(R.string.action_done)
            binding.send.setIconResource(0)
            binding.sendTop.text = resources.getString(R.string.action_done)
        }
        binding.send.setOnClickListener { sendSelectedImages() }
        binding.sendTop.setOnClickListener { sendSelectedImages() }
    }

    /**
     * The confirm event is sent first, and tracking is recorded only if the opener enabled it.
     */
    private fun sendSelectedImages() = with(viewModel) {
        onNewEvent(ImagePickerEvent.SendSelectedImagesClicked)
        if (isTrackingEnabled) {
            imagePickerTracker.trackAdSelectImages()
        }
    }

    private fun setupImageGallery() {
        // The adapter reports image taps through selectImage and the camera tile through
        // takePicture.
        galleryAdapter = ImagePickerAdapter(::selectImage, ::takePicture)
        binding.images.adapter = galleryAdapter
        binding.images.addItemDecoration(
            PhotoSpaceDecoration(
                maxColumns = resources.getInteger(R.integer.image_picker_span_count),
                spacingInPixels = resources.getDimensionPixelSize(R.dimen.one_and_half_grid_unit),
            ),
        )
    }

    private fun disableAlbumPicker() = with(binding) {
        folderArrow.isVisible = false
        folder.isClickable = false
    }

    private fun enableAlbumPicker() = with(binding) {
        folderArrow.isVisible = true
        folder.isClickable = true
    }

    internal fun selectImage(image: MediaStoreImage) =
        viewModel.onNewEvent(ImagePickerEvent.SelectImage(image))

    /**
     * Tracking runs even when the limit then blocks the camera.
     */
    internal fun takePicture() {
        if (isTrackingEnabled) {
            imagePickerTracker.trackAdCameraClick()
        }
        // Only equality with the limit blocks the camera: with maxImages 5, counter 5 shows the
        // dialog. A null counter, before any state arrives, lets the camera open.
        if (counter != maxImages) {
            val writePermission = PermissionUtil.writeExternalStoragePermission
            // If the permission is already granted, the camera opens. If a rationale should be
            // shown, only the settings snackbar appears without asking. Otherwise the system
            // permission prompt is launched.
            when {
                ContextCompat.checkSelfPermission(requireContext(), writePermission) ==
                    PackageManager.PERMISSION_GRANTED -> dispatchTakePictureIntent()
                shouldShowRequestPermissionRationale(writePermission) -> showStoragePermissionRequired()
                else -> requestPermissionLauncher.launch(writePermission)
            }
        } else {
            showMaxImageSelectedDialog()
        }
    }

    /**
     * Creates an empty .jpg in a "tutti" folder under the app's external pictures directory.
     * createTempFile adds a unique suffix after "IMG_" plus the current milliseconds, and throws
     * IOException if the file cannot be created.
     */
    private fun createImageFile(): File {
        val imageFileName =
            "IMG_" + Date().time
        val storageDir = File(
            requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            "tutti",
        ).also { it.mkdirs() }

        return File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir,
        )
    }

    /**
     * Any failure is only logged, so the user sees no camera and no message.
     */
    private fun dispatchTakePictureIntent() {
        try {
            val file = createImageFile()
            val uri =
                FileProvider.getUriForFile(requireContext(), fileProvider, file)
            // The URI is stored before launching because the capture callback reads imageUri, not
            // the launch input.
            imageUri = uri
            captureImageLauncher.launch(uri)
        } catch (e: IOException) {
            logger.error("Image capture file could not be created ")
        } catch (e: Exception) {
            logger.error("Error occurred while image capturing")
        }
    }

    /**
     * root.parent is the bottom-sheet container view, whose behavior is configured and stored for
     * setupLiveData.
     */
    private fun setupBehaviour() = with(binding) {
        BottomSheetBehavior.from(root.parent as View).apply {
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

                    // In the expanded state, the sheet is stretched to the full display height,
                    // the toolbar and surface-coloured status bar are shown, and the floating
                    // button appears if images are selected. The expanded branch reads the count
                    // from viewModel.currentState, while the other branch reads the cached
                    // counter.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                updateStatusBarColor(colorSurface)
                                if (viewModel.currentState.counter > 0) {
                                    showSendButton(viewModel.currentState.counter)
                                    disableAlbumPicker()
                                } else {
                                    enableAlbumPicker()
                                }
                                sendTop.isVisible = false
                                toolbar.isVisible = true
                                swipeIndicator.isVisible = false
                                // Setting the root height to the display height makes the expanded
                                // sheet cover the whole screen.
                                root.layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    resources.displayMetrics.heightPixels,
                                )
                                // Places the floating button at bottom centre, five grid units
                                // above the edge.
                                send.layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                ).apply {
                                    bottomMargin = resources.getDimensionPixelSize(
                                        R.dimen.five_grid_unit,
                                    )
                                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                }
                            }

                            // Swiping the sheet away closes the dialog fragment.
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                dismiss()
                            }

                            else -> {
                                // Collapsed, dragging, settling and other states return to the
                                // compact layout: the floating button is hidden, the top button is
                                // shown only if the cached counter is above 0, and the status bar
                                // is made transparent.
                                send.hide()
                                sendTop.visibility = if (counter != null &&
                                    counter!! > 0
                                ) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                                toolbar.isVisible = false
                                swipeIndicator.isVisible = true
                                updateStatusBarColor(colorTransparent)
                            }
                        }
                    }
                },
            )
            bottomSheetBehavior = this
        }
    }

    /**
     * Does nothing when the dialog or its window is null.
     */
    private fun updateStatusBarColor(@ColorInt color: Int) = dialog?.window?.run {
        statusBarColor = color
    }

    /**
     * The popup is anchored under the folder header. Picking an entry loads that folder's images
     * and closes the popup.
     */
    private fun initializeListPopupMenu(folders: List<MediaStoreFolder>) =
        ListPopupWindow(
            requireContext(),
            null,
            R.attr.listPopupWindowStyle,
        ).apply {
            setAdapter(createFolderNamesAdapter(folders))
            anchorView = binding.folder
            setOnItemClickListener { _, _, position, _ ->
                viewModel.onNewEvent(ImagePickerEvent.LoadImages(folders[position]))
                dismiss()
            }
        }

    /**
     * In SEND mode with 3 selected, the button gets the send_images plural for 3 and the send
     * icon. In SELECT mode, it gets the done label and no icon.
     */
    private fun showSendButton(numOfSelectedImages: Int) = with(binding) {
        send.text = numOfSelectedImages.let {
            if (imagePickerAction == ImagePickerAction.SEND) {
                resources.getQuantityString(R.plurals.send_images, it, it)
            } else {
                resources.getString(
                    R.string.action_done,
                )
            }
        }
        send.setIconResource(
            if (imagePickerAction == ImagePickerAction.SEND) {
                R.drawable.ic_send
            } else {
                0
            },
        )
        // show comes first so the button is visible, then extend shows the label next to the icon.
        send.show()
        send.extend()
    }

    private fun showStoragePermissionRequired() = Snackbar.make(
        binding.root,
        R.string.set_permissions_in_settings,
        Snackbar.LENGTH_LONG,
    ).show()

    /**
     * The argument keys must equal the literals written in showImagePicker. REQUEST_PICKER and
     * ARG_IMAGES form the result contract for the opener.
     */
    companion object {

        internal const val DEFAULT_MAX_IMAGES = 5

        // Equals the tag literal that showImagePicker checks and shows the picker under.
        internal const val TAG = "IMAGE_PICKER_TAG"

        internal const val ARG_MAX_IMAGES = "ARGUMENT_MAX_IMAGES"
        internal const val ARG_PICKER_ACTION = "ARGUMENT_PICKER_ACTION"
        internal const val ARG_ENABLE_TRACKING = "ARGUMENT_ENABLE_TRACKING"

        internal const val REQUEST_PICKER = "REQUEST_KEY_IMAGE_PICKER"
        internal const val ARG_IMAGES = "ARGUMENT_IMAGES"

        private const val STATE_IMAGE_URI = "STATE_IMAGE_URI"
    }
}
