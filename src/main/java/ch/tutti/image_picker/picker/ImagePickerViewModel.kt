/*
 * Drives an image picker screen by querying the device's external image store for folders and
 * images, keeping them in screen state and handling selection up to a maximum count. Events arrive
 * through handleViewEvent, and each handler either builds a new state from currentState and passes
 * it to onNewState, or emits an effect. Loading the all-images view registers a content observer
 * that reloads the list when the store changes. Loading a single folder removes that observer, and
 * onCleared removes it too. Selected images carry a 1-based order number, which is renumbered when
 * an image is unselected.
 */
package ch.tutti.image_picker.picker

import android.app.Application
import android.content.ContentUris
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore.Images.Media
import androidx.lifecycle.viewModelScope
import ch.tutti.image_picker.uimodel.DefaultMediaStoreImage
import ch.tutti.image_picker.uimodel.MediaStoreFolder
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.image_picker.uimodel.NewMediaStoreImage
import ch.tutti.image_picker.uimodel.SelectedMediaStoreImage
import ch.tutti.image_picker.uimodel.isAll
import ch.tutti.image_picker.uimodel.isNotAll
import ch.tutti.image_picker.uimodel.isSelected
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ImagePickerViewModel(
    private val application: Application,
    maxImages: Int,
    private val imagePickerTracker: ImagePickerTracker,
) :
    BaseViewModel2<ImagePickerScreenState, ImagePickerEvent, ImagePickerEffect>(
        ImagePickerScreenState(
            maxImages = maxImages
        )
    ) {

    /**
     * Non-null only while the all-images view is loaded; handleLoadImages and onCleared both read
     * and reset it.
     */
    private var imageObserver: ContentObserver? = null

    override fun onCleared() {
        // Unregisters the observer so changes in the store no longer launch reloads once the view
        // model is gone.
        imageObserver?.let { application.contentResolver.unregisterContentObserver(it) }
        imageObserver = null
        super.onCleared()
    }

    override suspend fun handleViewEvent(event: ImagePickerEvent) = with(event) {
        when (this) {
            is ImagePickerEvent.SelectImage -> handleSelect(input = input)
            ImagePickerEvent.LoadFolders -> handleLoadFolders()
            is ImagePickerEvent.LoadImages -> handleLoadImages(folder = folder)
            ImagePickerEvent.SendSelectedImagesClicked -> handleSendSelectedImages()
        }
    }

    private fun handleSendSelectedImages() {
        val selectedImages = currentState.images.filter { it.isSelected }
        onNewEffect(ImagePickerEffect.NavigateWithImages(images = selectedImages))
    }

    private fun handleLoadFolders() {
        val folders = queryFolders()
        onNewState(currentState.copy(folders = folders))
    }

    /**
     * The observer callback relies on the default ALL, so any change in the store reloads the full
     * list.
     */
    private suspend fun handleLoadImages(folder: MediaStoreFolder = MediaStoreFolder.ALL) {
        val state = currentState
        // ALL becomes null here, so queryImages applies no bucket filter and puts the new-image
        // tile in front.
        val images = queryImages(folder.takeIf { it.isNotAll })
        onNewState(state.copy(images = images, selectedFolder = folder))

        if (folder.isAll) {
            // The null check stops repeated all-images loads, including those the observer itself
            // starts, from registering a second observer.
            if (imageObserver == null) {
                imageObserver = application.contentResolver.registerObserver(
                    Media.EXTERNAL_CONTENT_URI
                ) {
                    viewModelScope.launch { handleLoadImages() }
                }
            }
        } else {
            // Leaving the all-images view stops automatic reloads, which would otherwise replace
            // the folder's images with all images.
            imageObserver?.run {
                application.contentResolver.unregisterContentObserver(this)
                imageObserver = null
            }
        }
    }

    private fun handleSelect(input: MediaStoreImage) {
        val willUnselect = input.isSelected
        val images = currentState.images.toMutableList()
        val selectedImagesCount = images.count { it.isSelected }
        // Selection is refused once the limit is reached, but unselecting is still allowed at
        // exactly maxImages; with max 3 and 3 selected, a selected input passes while an
        // unselected one gets MaxLimitReached.
        if (selectedImagesCount >= currentState.maxImages && !(selectedImagesCount == currentState.maxImages && input.isSelected)) {
            imagePickerTracker.trackAdImageLimitReached()
            onNewEffect(ImagePickerEffect.MaxLimitReached)
            return
        } else {
            // Every image is rebuilt: the tapped one toggles, and the others shift their order
            // number down if it was above the one removed.
            val newImages = images.map {
                if (it.id == input.id) {
                    input.toggleCheckedImage(selectedCount = selectedImagesCount)
                } else {
                    it.updateIfSelected(input = input)
                }
            }
            onNewState(currentState.copy(images = newImages))

            // willUnselect was read before the toggle, so only new selections are tracked.
            if (!willUnselect) {
                imagePickerTracker.trackAdImageMarked()
            }
        }
    }

    /**
     * A selected image unwraps to its plain image, and a default image wraps with order
     * selectedCount + 1 (two already selected gives 3); any other type, such as the new-image
     * tile, throws.
     */
    private fun MediaStoreImage.toggleCheckedImage(selectedCount: Int): MediaStoreImage {
        return when {
            this is SelectedMediaStoreImage -> this.image
            this is DefaultMediaStoreImage -> SelectedMediaStoreImage(
                selectedCount + 1,
                this
            )

            else -> throw IllegalArgumentException("Can't parse type ${this::class} as MediaStoreImage")
        }
    }

    private fun MediaStoreImage.updateIfSelected(input: MediaStoreImage): MediaStoreImage {
        return when {
            // Renumbering happens only when both this image and the input are selected, which is
            // the unselect case; unselecting number 2 out of 1, 2, 3 turns 3 into 2 and leaves 1
            // unchanged.
            !this.isSelected || !input.isSelected -> this
            (this as SelectedMediaStoreImage).count > (input as SelectedMediaStoreImage).count -> this.copy(
                count = this.count - 1
            )

            else -> this
        }
    }

    /**
     * Runs on the calling thread, unlike queryImages, which switches to Dispatchers.IO.
     */
    private fun queryFolders(): List<MediaStoreFolder> {
        // mutableSetOf keeps insertion order, so ALL stays first and folders follow in order of
        // their newest image; equal entries are kept only once.
        val folders = mutableSetOf(MediaStoreFolder.ALL)

        val projection = arrayOf(
            Media._ID,
            Media.BUCKET_ID,
            Media.BUCKET_DISPLAY_NAME
        )

        val cursor: Cursor? = application.contentResolver.query(
            Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            arrayOf(),
            "${Media.DATE_ADDED} DESC"
        )

        cursor?.run {
            while (moveToNext()) {

                val bucketId = getString(getColumnIndexOrThrow(Media.BUCKET_ID))
                val bucketName =
                    getString(getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME))
                // Rows without a bucket display name are skipped.
                bucketName?.let {
                    folders.add(MediaStoreFolder(bucketId, it))
                }
            }
            close()
        }

        return folders.toList()
    }

    private suspend fun queryImages(folder: MediaStoreFolder?) =
        mutableListOf<MediaStoreImage>().also { images ->
            withContext(Dispatchers.IO) {
                val projection = arrayOf(
                    Media._ID
                )

                // With a folder, rows are limited to its bucket id; with null, selection and
                // arguments stay null and every image is returned.
                val selection = folder?.run { "${Media.BUCKET_ID} == ?" }
                val selectionArgs = folder?.run { arrayOf(folder.id) }

                application.contentResolver.query(
                    Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    "${Media.DATE_ADDED} DESC"
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(Media._ID)

                    logger.info("Found ${cursor.count} images")

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idColumn)


                        // Each image keeps its store id and a content URI built from that id.
                        val uri = ContentUris.withAppendedId(
                            Media.EXTERNAL_CONTENT_URI,
                            id
                        )

                        images.add(
                            DefaultMediaStoreImage(
                                id = id,
                                contentUri = uri
                            )
                        )
                    }
                }

                if (folder == null) {
                    // The new-image tile is placed at index 0 only in the all-images view, ahead
                    // of the newest-first images.
                    images.add(0, NewMediaStoreImage())
                }
            }
            logger.info("Found ${images.size} images")
        }

    /**
     * Inserts the picture already selected with the next order number, without checking maxImages;
     * its id comes from Random.nextLong rather than from the store.
     */
    fun addGalleryPicture(uri: Uri) {
        val images = currentState.images.toMutableList()
        val selectedImagesCount = images.count { it.isSelected }

        val defaultImage =
            DefaultMediaStoreImage(
                id = Random.nextLong(),
                contentUri = uri
            )

        val selectedNewGalleryImage =
            SelectedMediaStoreImage(count = selectedImagesCount + 1, image = defaultImage)

        // Index 1 places the picture right after the tile at index 0; on an empty list, add throws
        // IndexOutOfBoundsException.
        images.add(1, selectedNewGalleryImage)

        onNewState(currentState.copy(images = images))

        imagePickerTracker.trackAdImageMarked()
    }
}
