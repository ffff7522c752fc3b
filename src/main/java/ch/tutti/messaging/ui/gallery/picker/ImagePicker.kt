/*
 * Bottom sheet that lets the user pick up to five gallery images, or take a new photo, and hands
 * the chosen ones to a callback. showPicker must set the conversation id and the callback before
 * the sheet shows. The fragment then wires its views to ImagePickerViewModel, which owns the image
 * list, the selection, the folders and the limit events. The counter LiveData carries selection
 * changes back and drives the title, the send buttons and the folder lock, while bottom sheet
 * state changes switch between the compact and full-screen layouts. Camera photos are written
 * through a FileProvider URI and added to the view model already selected.
 */
package ch.tutti.messaging.ui.gallery.picker

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import ch.tutti.messaging.R
import ch.tutti.messaging.databinding.DialogImagePickerBinding
import ch.tutti.ui.extensions.viewBinding
import ch.tutti.image_picker.picker.PhotoSpaceDecoration
import ch.tutti.messaging.ui.gallery.picker.list.ImagePickerAdapter
import ch.tutti.messaging.ui.gallery.uimodel.MediaStoreFolder
import ch.tutti.messaging.ui.gallery.uimodel.MediaStoreImage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.IOException
import java.util.Date
import org.slf4j.Logger
import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

class ImagePicker : BottomSheetDialogFragment() {

    private val binding by viewBinding(DialogImagePickerBinding::bind)

    /**
     * viewModels scopes the view model to this fragment, so the image list and selection survive a
     * configuration change but not the picker's removal.
     */
    private val viewModel by viewModels<ImagePickerViewModel>()

    /**
     * Assigned in setupBehaviour and read by the counter observer, so setupBehaviour has to run
     * before setupCounter.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Created only after a non-empty folder list arrives; the click listener checks isInitialized,
     * so a tap before that does nothing.
     */
    private lateinit var folderWindow: ListPopupWindow

    /**
     * Copy of the view model's selected count, kept for the synchronous checks in takePicture, the
     * sheet callback and the send button label.
     */
    var counter = 0

    private val allFoldersName: String by lazy { resources.getString(R.string.ai_album_all_name) }

    private lateinit var conversationId: String

    /**
     * FileProvider authority built from the package name, so a package a.b gives a.b.fileprovider.
     * getUriForFile throws if no provider is declared under it.
     */
    private val fileProvider by lazy { "${requireContext().packageName}.fileprovider" }

    /**
     * Target of the camera capture. captureImageLauncher reads it when the camera returns, so it
     * must be set before launching.
     */
    var imageUri: Uri? = null
        private set

    private val maxPhotoTitle: String by lazy { getString(R.string.max_photo_title) }
    private val maxPhotoMessage: String by lazy { getString(R.string.max_photo_limit_description) }
    private val understoodText: String by lazy { getString(R.string.action_understood) }

    /**
     * Receives the selected images once, just before the sheet dismisses itself.
     */
    private lateinit var onSendImages: (List<MediaStoreImage>) -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_image_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A picker the system recreated (rotation, process restore) never got showPicker's fields.
        if (!::onSendImages.isInitialized) {
            dismiss()
            return
        }
        // setupBehaviour comes first because the observer that setupCounter registers reads
        // bottomSheetBehavior.state.
        setupBehaviour()
        setupImageGallery(savedInstanceState)
        setupCounter()
        setupSendButtons()
        setupImageSending()
        setupToolbar()
        setupFolderSelector(savedInstanceState)

        setupSideEffects(binding)
    }

    private fun setupSideEffects(binding: DialogImagePickerBinding) {
        // MaxLimitReached comes from select or addGalleryPicture when a sixth image would be
        // added, and each one opens the limit dialog.
        viewModel.events.observe(viewLifecycleOwner) { effect ->
            when(effect) {
                ImagePickerEvent.MaxLimitReached -> showMaxImageSelectedDialog(binding)
            }
        }
    }

    private fun showMaxImageSelectedDialog(binding: DialogImagePickerBinding) {
        // The message is formatted with 5, the same limit that select, addGalleryPicture and
        // takePicture enforce.
        AlertDialog.Builder(requireContext(), R.style.ThemeOverlay_Tutti_AlertDialog)
            .setTitle(maxPhotoTitle)
            .setMessage(maxPhotoMessage.format(5))
            .setPositiveButton(understoodText) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun setupFolderSelector(savedInstanceState: Bundle?) {
        // Folders are queried only on first creation; after a configuration change the view model
        // still holds them and the observer below gets them again.
        if (savedInstanceState == null) {
            viewModel.loadFolders()
        }
        binding.folder.setOnClickListener { if (::folderWindow.isInitialized) folderWindow.show() }

        // The flow's initial empty list is skipped, and each later non-empty list replaces the
        // popup window.
        viewModel.folders.observe(viewLifecycleOwner) { folders ->
            if (folders.isNotNullNorEmpty()) {
                folderWindow = initializeListPopupMenu(folders)
            }
        }

        // Runs after each loadImages, so choosing a folder in the popup renames the label once its
        // images are queried.
        viewModel.selectedFolder.observe(viewLifecycleOwner) { folder ->
            folder?.run { updateFolderName(folder) }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                dismiss()
            }
        }
    }

    private fun createFolderNamesAdapter(list: List<MediaStoreFolder>) =
        ArrayAdapter(requireContext(), R.layout.item_popup, list.map { folder ->
            if (folder != MediaStoreFolder.ALL) folder.name else allFoldersName
        })

    private fun updateFolderName(folder: MediaStoreFolder) {
        binding.folderName.setText(
            if (folder != MediaStoreFolder.ALL) folder.name else allFoldersName
        )
    }

    private fun setupImageSending() {
        // sentImages starts as an empty list, so only a send with at least one selected image
        // calls the callback and closes the sheet.
        viewModel.sentImages.observe(viewLifecycleOwner) { images ->
            if (images.isNotNullNorEmpty()) {
                onSendImages(images)
                dismiss()
            }
        }
    }

    private fun setupSendButtons() {
        binding.send.setOnClickListener { sendSelectedImages() }
        binding.sendTop.setOnClickListener { sendSelectedImages() }
    }

    private fun sendSelectedImages() {
        viewModel.sendSelectedImages()
    }

    private fun setupCounter() {
        // While images are selected the folder popup is locked. An expanded sheet then shows the
        // floating send button and hides the top one, while any other sheet state shows only the
        // top button. At zero both buttons are hidden and the folder popup is unlocked.
        viewModel.counter.observe(viewLifecycleOwner) { counter ->
            this.counter = counter
            if (counter > 0) {
                disableAlbumPicker()
                if (bottomSheetBehavior.state == STATE_EXPANDED) {
                    binding.sendTop.isVisible = false
                    showSendButton()
                } else {
                    binding.sendTop.isVisible = true
                }

                // getQuantityString picks the plural form for counter and also formats counter
                // into it; for 3 it returns the plural text with 3 filled in.
                binding.title.text = resources.getQuantityString(R.plurals.images_selected, counter, counter)
            } else {
                binding.title.text = resources.getString(R.string.select_images)
                binding.sendTop.isVisible = false
                binding.send.hide()
                enableAlbumPicker()
            }
        }
    }

    private fun setupImageGallery(savedInstanceState: Bundle?) {
        val adapter = ImagePickerAdapter(
            ::selectImage,
            ::takePicture,
        )

        binding.images.adapter = adapter
        binding.images.addItemDecoration(
            PhotoSpaceDecoration(
                resources.getInteger(R.integer.image_picker_span_count),
                resources.getDimensionPixelSize(R.dimen.one_grid_unit)
            )
        )

        viewModel.images.observe(viewLifecycleOwner) { images ->
            adapter.submitList(images)
        }

        // Images load only on first creation, and loadImages' default shows the all-images folder.
        if (savedInstanceState == null) {
            viewModel.loadImages()
        }
    }

    private fun selectImage(image: MediaStoreImage) {
        viewModel.select(image)
    }

    private fun takePicture() {

        // 5 matches the view model's limit, so the camera is not opened for a photo that
        // addGalleryPicture would then reject.
        if (counter == 5) {
            showMaxImageSelectedDialog(binding)
            return
        }

        when {
            // From API 29 (Android 10) the storage permission is not checked. Below that, a
            // granted permission captures at once, a previously denied request shows the snackbar,
            // and otherwise the system request is launched and answered in
            // requestPermissionLauncher.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED -> {
                dispatchTakePictureIntent()
            }
            shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE) -> {
                showStoragePermissionRequired()
            }
            else -> {
                requestPermissionLauncher.launch(WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun disableAlbumPicker() {
        binding.folderArrow.isVisible = false
        binding.folder.isClickable = false
    }

    private fun enableAlbumPicker() {
        binding.folderArrow.isVisible = true
        binding.folder.isClickable = true
    }

    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = "${conversationId}-${Date().time}"
        // The folder tutti sits in the app's external Pictures directory, and mkdirs creates it
        // when it is missing.
        val storageDir: File = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tutti")
        storageDir.mkdirs()
        // createTempFile adds random digits between the conversation-id-and-milliseconds prefix
        // and .jpg, so every capture gets a new file.
        return java.io.File.createTempFile(
            "$timeStamp", // prefix
            ".jpg", // suffix
            storageDir // directory
        )
    }

    private fun dispatchTakePictureIntent() {
        try {
            val imageFile = createImageFile()
            // Turns the file into a content URI under the fileProvider authority, which the camera
            // app writes the photo to.
            val uri = FileProvider.getUriForFile(requireContext(), fileProvider, imageFile)
            imageUri = uri
            captureImageLauncher.launch(uri)
        } catch (ex: IOException) {
            logger.error("Image capture file could not be created ")
        } catch (ex: Exception) {
            logger.error("Error occurred while image capturing")
        }
    }

    private fun setupBehaviour() {
        // A bottom sheet dialog's behaviour is attached to the dialog's container, which is the
        // parent of this fragment's root view.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.root.parent as View)

        // PEEK_HEIGHT_AUTO lets the behaviour choose the collapsed height itself.
        bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Expanded is full-screen mode. The status bar takes the surface colour, the
                    // toolbar shows, the swipe indicator hides, the root stretches to the display
                    // height, and the floating send button sits bottom-centred five grid units up,
                    // shown only when images are selected.
                    STATE_EXPANDED -> {
                        val context = requireContext()
                        updateStatusBarColor(context.getColorFromAttr(R.attr.colorSurface))

                        if (counter > 0) {
                            showSendButton()
                            disableAlbumPicker()
                        } else {
                            enableAlbumPicker()
                        }
                        binding.sendTop.isVisible = false
                        binding.toolbar.isVisible = true
                        binding.swipeIndicator.isVisible = false

                        binding.root.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, resources.displayMetrics.heightPixels)

                        val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.five_grid_unit)
                        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

                        binding.send.layoutParams = params
                    }
                    // Swiping the sheet down out of view closes the picker.
                    STATE_HIDDEN -> dismiss()
                    else -> {
                        binding.send.hide()
                        binding.sendTop.isVisible = counter > 0
                        binding.toolbar.isVisible = false
                        binding.swipeIndicator.isVisible = true
                        updateStatusBarColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // do nothing
            }
        })
    }

    private fun updateStatusBarColor(@ColorInt color: Int) {
        // Does nothing while the fragment has no dialog or the dialog has no window.
        dialog?.window?.statusBarColor = color
    }

    private fun initializeListPopupMenu(list: List<MediaStoreFolder>): ListPopupWindow {
        val listPopupWindow = ListPopupWindow(requireContext(), null, R.attr.listPopupWindowStyle)
        listPopupWindow.setAdapter(createFolderNamesAdapter(list))
        listPopupWindow.anchorView = binding.folder
        // Choosing a row loads that folder's images and closes the popup.
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            viewModel.loadImages(list[position])
            listPopupWindow.dismiss()
        }
        return listPopupWindow
    }

    private fun showSendButton() {
        binding.send.run {
            // The label uses the plural form for counter; with 2 selected it gets the two-image
            // text.
            text = this@ImagePicker.resources.getQuantityString(R.plurals.send_images, counter, counter)
        }
        binding.send.show()
        binding.send.extend()
    }

    /**
     * conversationId and the callback are set before showing because createImageFile and the send
     * observer read them; a picker recreated without this call closes itself in onViewCreated.
     */
    fun showPicker(
        childFragmentManager: FragmentManager,
        conversationId: String,
        onSendImages: (List<MediaStoreImage>) -> Unit,
    ) {
        this.conversationId = conversationId
        this.onSendImages = onSendImages
        // The tag check stops a second call from showing a second picker while one is attached,
        // though the fields are still overwritten.
        if (childFragmentManager.findFragmentByTag(IMAGE_PICKER_TAG) == null) {
            show(childFragmentManager, IMAGE_PICKER_TAG)
        }
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            dispatchTakePictureIntent()
        } else {
            showStoragePermissionRequired()
        }
    }

    private val captureImageLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success: Boolean ->
        if (success) imageUri?.let { viewModel.addGalleryPicture(it) }
    }

    private fun showStoragePermissionRequired() {
        Snackbar.make(
            binding.root,
            R.string.set_permissions_in_settings,
            Snackbar.LENGTH_LONG
        ).show()
    }

    private val logger: Logger = createLogger()

    companion object {

        private const val IMAGE_PICKER_TAG = "IMAGE_PICKER_TAG"
    }
}

/**
 * Resolves a theme attribute into value and returns its raw data. With resolveRefs true,
 * references are followed, so for a colour attribute data holds the ARGB colour.
 */
@ColorInt
private fun Context.getColorFromAttr(
    @AttrRes attr: Int,
    value: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Int {
    theme.resolveAttribute(attr, value, resolveRefs)
    return value.data
}
