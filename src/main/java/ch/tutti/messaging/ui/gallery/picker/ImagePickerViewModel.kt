/*
 * Holds the picker's gallery state: images queried from MediaStore for all images or for one
 * bucket, the folder list, the chosen folder and the images ready to send. The selection lives in
 * the image list itself, where a selected image is wrapped in SelectedMediaStoreImage with its
 * 1-based position. At most five images can be selected, and going past that sends MaxLimitReached
 * as a one-off event. The fragment observes each flow as LiveData and calls the load, select,
 * camera-add and send methods. While the all folder is shown, a content observer reloads it on
 * gallery changes; it is unregistered when another folder is chosen or when the view model is
 * cleared.
 */
package ch.tutti.messaging.ui.gallery.picker

import android.app.Application
import android.content.ContentUris
import android.database.ContentObserver
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.messaging.ui.gallery.uimodel.DefaultMediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.MediaStoreFolder
import ch.tutti.messaging.ui.gallery.uimodel.MediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.NewMediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.SelectedMediaStoreImage
import ch.tutti.messaging.ui.gallery.uimodel.isAll
import ch.tutti.messaging.ui.gallery.uimodel.isNotAll
import ch.tutti.messaging.ui.gallery.uimodel.isSelected
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.slf4j.Logger
import kotlin.random.Random
import android.content.ContentResolver
import android.os.Handler

class ImagePickerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Single source for the grid; counter and sentImages are both derived from it.
     */
    private val _images = MutableStateFlow<List<MediaStoreImage>>(listOf())
    private val _folders = MutableStateFlow<List<MediaStoreFolder>>(listOf())
    private val _selectedFolder = MutableStateFlow(MediaStoreFolder.ALL)
    private val _sentImages = MutableStateFlow<List<MediaStoreImage>>(listOf())
    private val _events = SingleLiveEvent<ImagePickerEvent>()
    internal val events: LiveData<ImagePickerEvent> = _events

    private var imageObserver: ContentObserver? = null
    private val logger: Logger = createLogger()

    /**
     * Each read of these getters builds a new LiveData over its flow, so a caller reads the
     * property once and keeps observing that result.
     */
    val images: LiveData<List<MediaStoreImage>>
        get() = _images.asLiveData()

    val folders: LiveData<List<MediaStoreFolder>>
        get() = _folders.asLiveData()

    val selectedFolder: LiveData<MediaStoreFolder>
        get() = _selectedFolder.asLiveData()

    val sentImages: LiveData<List<MediaStoreImage>>
        get() = _sentImages.asLiveData()

    /**
     * Recomputed from _images, so it changes on every select, load or camera add.
     */
    val counter: LiveData<Int>
        get() = _images.map { images -> images.count { it.isSelected } }.asLiveData()

    fun loadFolders() {
        viewModelScope.launch {
            // The query runs on Dispatchers.IO, and the result is assigned back on
            // viewModelScope's main dispatcher.
            _folders.value = withContext(Dispatchers.IO) { queryFolders() }
        }
    }

    fun sendSelectedImages() {
        val currentImages = _images.value
        // Keeps grid order, not selection order. With nothing selected this emits an empty list,
        // which the fragment ignores.
        _sentImages.value = currentImages.filter { it.isSelected }
    }

    fun loadImages(folder: MediaStoreFolder = MediaStoreFolder.ALL) {
        viewModelScope.launch {
            // ALL maps to null, which queryImages reads as no bucket filter plus the new-image
            // entry.
            val selectedFolder = folder.takeIf { it.isNotAll }
            // Queried images come back unselected, so a reload replaces the current selection.
            _images.value = queryImages(selectedFolder)
            _selectedFolder.value = folder
            // For ALL an observer is registered once and then kept, and its callback reloads ALL
            // on any change under the images URI. Any other folder unregisters it and sets it to
            // null, so other folders are not refreshed automatically.
            imageObserver = if (folder.isAll) {
                if (imageObserver == null) {
                    getApplication<Application>().contentResolver.registerObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
                        loadImages()
                    }
                } else {
                    imageObserver
                }
            } else {
                imageObserver?.let {
                    getApplication<Application>().contentResolver.unregisterContentObserver(it)
                }
                null
            }
        }
    }

    fun select(input: MediaStoreImage) {
        val currentImages = _images.value
        val checkedImagesCount = currentImages.count { it.isSelected }

        // Blocks a sixth image. With 5 selected, an unselected tap gets MaxLimitReached, while a
        // tap on an already selected image passes and unselects it.
        if (checkedImagesCount >= 5 && !(checkedImagesCount == 5 && input.isSelected)) {
            _events.value = ImagePickerEvent.MaxLimitReached
            return
        }

        // Images are matched by id. The tapped image is toggled according to its state before the
        // tap, and the others are renumbered only when the tap unselects.
        _images.value = currentImages.toMutableList().map { image ->
            if (image.id == input.id) {
                toggleCheckedImage(input, checkedImagesCount)
            } else {
                updateIfSelected(image, input)
            }
        }
    }

    private fun updateIfSelected(image: MediaStoreImage, input: MediaStoreImage): MediaStoreImage {
        // When the image numbered N is unselected, each selected image numbered above N moves down
        // by one: A1, B2, C3 with B unselected becomes A1, C2. The casts require isSelected to be
        // true only for SelectedMediaStoreImage.
        return if (image.isSelected && input.isSelected && (image as SelectedMediaStoreImage).count > (input as SelectedMediaStoreImage).count) {
            image.copy(count = image.count - 1)
        } else {
            image
        }
    }

    /**
     * Toggle an image on the picker
     *
     * @param image the image which is selected or unselected
     * @param currentSelectedItems the current selected item count
     * @return the new image status
     */
    private fun toggleCheckedImage(
        image: MediaStoreImage,
        currentSelectedItems: Int,
    ): MediaStoreImage {
        // A selected image unwraps back to its plain image, and a plain image becomes selected
        // with the next number, so with 2 already selected it gets 3. Any other type throws.
        return when (image) {
            is SelectedMediaStoreImage -> {
                image.image
            }

            is DefaultMediaStoreImage -> {
                SelectedMediaStoreImage(image = image, count = currentSelectedItems + 1)
            }

            else -> {
                throw IllegalArgumentException("Cant parse type ${image::class} as MediaStoreImage")
            }
        }
    }

    private fun queryFolders(): List<MediaStoreFolder> {
        // ALL goes in first. The set keeps insertion order and drops any folder equal to one
        // already added, so ALL heads the list, followed by buckets in order of their newest
        // image.
        val folders = mutableSetOf(MediaStoreFolder.ALL)
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
        )
        // Runs on the caller's dispatcher, which for loadFolders is Dispatchers.IO.
        getApplication<Application>().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            arrayOf(),
            "${MediaStore.Images.Media.DATE_ADDED} DESC",
        )?.apply {
            // The cursor has one row per image, so the same bucket repeats across rows, and rows
            // without a display name are skipped.
            while (moveToNext()) {
                val idColumnIndex = getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val folderId = getString(idColumnIndex)
                val idColumnName = getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val folderName = getString(idColumnName) ?: continue
                folders += MediaStoreFolder(folderId, folderName)
            }
            close()
        }

        return folders.toList()
    }

    private suspend fun queryImages(folder: MediaStoreFolder?): List<MediaStoreImage> {
        val imageModels = mutableListOf<MediaStoreImage>()
        withContext(Dispatchers.IO) {
            val projection = arrayOf(MediaStore.Images.Media._ID)
            // A bucket filter binds the folder id as its argument, while null queries the whole
            // external images table.
            val selection = if (folder == null) null else "${MediaStore.Images.Media.BUCKET_ID} == ?"
            val selectionArgs = if (folder == null) null else arrayOf(folder.id)
            getApplication<Application>().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                "${MediaStore.Images.Media.DATE_ADDED} DESC",
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                logger.info("Found ${cursor.count} images")
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    // Appends the row's _ID to the images URI to form that image's content URI.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id,
                    )
                    imageModels.add(DefaultMediaStoreImage(id, contentUri))
                }
            }

            if (folder == null) {
                // The new-image entry is only shown in the all folder
                imageModels.add(0, NewMediaStoreImage())
            }
        }

        // This count includes the new-image entry, so for ALL it is one more than the cursor count
        // logged above.
        logger.info("Found ${imageModels.size} images")
        return imageModels
    }

    fun addGalleryPicture(uri: Uri) {
        val currentList = _images.value.toMutableList()
        val selectedCount = currentList.count { it.isSelected }
        if (selectedCount >= 5) {
            _events.value = ImagePickerEvent.MaxLimitReached
            return
        }

        // The photo does not come from the query, so it gets a random id; select matches images by
        // id.
        val image = DefaultMediaStoreImage(Random.nextLong(), uri)
        // Added already selected, numbered after the current selection, once the 5-image limit
        // check above has passed.
        val selectedImage = SelectedMediaStoreImage(selectedCount + 1, image)
        // Inserted at index 1 to sit right after the new-image entry at index 0, or at index 0
        // when there is no new-image entry.
        currentList.add(if (currentList.firstOrNull() is NewMediaStoreImage) 1 else 0, selectedImage)
        _images.value = currentList
    }

    override fun onCleared() {
        // Unregisters the all-folder observer so that no reload runs after the view model is
        // cleared.
        imageObserver?.let {
            getApplication<Application>().contentResolver.unregisterContentObserver(it)
        }
        imageObserver = null
        super.onCleared()
    }
}

private fun ContentResolver.registerObserver(
    uri: Uri,
    observer: (selfChange: Boolean) -> Unit
): ContentObserver {
    // Handler() binds to the calling thread's looper. loadImages calls this from viewModelScope,
    // so onChange runs on the main thread.
    val handler = Handler()
    val contentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            observer(selfChange)
        }
    }
    // notifyForDescendants is true, so a change to any single image URI under uri also triggers
    // the callback.
    registerContentObserver(uri, true, contentObserver)
    return contentObserver
}
