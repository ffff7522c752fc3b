/*
 * Backs an image picker screen: the fragment calls the in* methods, which either push into input
 * subjects or change the selection, and it observes results through the out* methods. Album lists
 * and album contents load asynchronously through the two input pipelines wired in init. The
 * selection is capped by maxAvailableSlots, which inMaxImages must set first, and a refused add
 * emits the cap on outMaxReached. A camera capture creates a temp JPEG, launches the camera with a
 * FileProvider uri for it, and galleryAddPic, called after the capture, scans that file, puts it
 * first in the album images and selects it.
 */
package ch.tutti.ai.imagepick

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import ch.tutti.TuttiApplication
import ch.tutti.base.FragmentViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.util.AppUtil

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ImagePickFVM constructor(
    application: TuttiApplication,
    arguments: Bundle
) : FragmentViewModel<ImagePickFragment>(application, arguments) {

    companion object {
        private const val DIRECTORY = "Tutti"
        private const val FILE_PROVIDER = "ch.tutti.fileprovider"
    }

    private val logger = createLogger()

    /**
     * A set, so adding a uri that is already selected leaves the count unchanged but still
     * re-emits the selection.
     */
    private val selectedImages = mutableSetOf<Uri>()

    /**
     * Stays 0 until inMaxImages is called, so every add is refused before that.
     */
    private var maxAvailableSlots: Int = 0

    /**
     * For example, 5 slots with 3 selected leaves 2.
     */
    private fun getAllowedCount() = maxAvailableSlots - (selectedImages.count())

    //in
    private val inLoadAlbums = PublishSubject.create<Unit>()
    /**
     * Carries the id of the album whose images should be loaded.
     */
    private val inLoadCurrentAlbum = PublishSubject.create<String>()

    //out
    private val outAlbums = BehaviorSubject.create<List<Album>>()
    private val outCurrentAlbum = BehaviorSubject.create<Album>()
    private val outAlbumImages = BehaviorSubject.create<List<Uri>>()
    private val outSelectedItems = BehaviorSubject.create<Set<Uri>>()
    private val outMaxReached = BehaviorSubject.create<Int>()
    private val outSubmitResults = BehaviorSubject.create<List<String>>()

    /**
     * Only the most recent capture is remembered; it is written by createImageFile and read by
     * galleryAddPic.
     */
    private var currentPhotoPath: String? = null
    private val externalFilesDir: File? = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

    init {
        inLoadAlbums.compose(bindLifecycle())
            .flatMapSingle { AlbumLoader.loadAlbums(app) }
            .subscribe({
                outAlbums.onNext(it)
            }, {
                logger.warn("Error while loading albums", it)
            })

        // switchMapSingle drops the pending load for an earlier album when a new id arrives, so a
        // slow earlier load cannot overwrite the images of the album chosen later.
        inLoadCurrentAlbum.compose(bindLifecycle())
            .switchMapSingle { AlbumImagesLoader.loadImages(app, it) }
            .subscribe({
                outAlbumImages.onNext(it)
            }, {
                logger.warn("Error while loading album", it)
            })
    }

    fun inMaxImages(maxAvailableSlots: Int) {
        this.maxAvailableSlots = maxAvailableSlots
    }

    fun inAddImage(item: Uri) {
        if (canAddItems()) {
            selectedImages.add(item)
            outSelectedItems.onNext(selectedImages)
        } else {
            // Reports the maximum number of slots, so the view can explain why
            // the add was refused.
            outMaxReached.onNext(maxAvailableSlots)
        }
    }

    fun inRemoveImage(item: Uri) {
        if (selectedImages.contains(item)) {
            selectedImages.remove(item)
            outSelectedItems.onNext(selectedImages)
        }
    }

    /**
     * With 4 slots and 4 selected the allowed count is 0, so adding is refused.
     */
    private fun canAddItems() = getAllowedCount() > 0

    fun inLoadAlbums(callingFragment: Fragment) {
        if (AppUtil.checkExternalStoragePermissionAndRequest(callingFragment)) {
            logger.debug("inLoadAlbums")
            inLoadAlbums.onNext(Unit)
        }
    }

    fun inLoadAlbum(callingFragment: Fragment, albumIndex: Int) {
        if (!AppUtil.checkExternalStoragePermissionAndRequest(callingFragment)) return

        // Nothing happens if albums have not loaded yet or the index is out of range; otherwise
        // the album is emitted before its id is sent for loading.
        outAlbums.value?.let {
            if (albumIndex >= 0 && it.size > albumIndex) {
                val album = it[albumIndex]
                outCurrentAlbum.onNext(album)
                inLoadCurrentAlbum.onNext(album.id)
            }
        }
    }

    fun inStartCamera(
        callingFragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<Uri>
    ) {
        // The cap is checked before the permission check or any file is created, so a full
        // selection never leaves an empty temp file behind.
        if (!canAddItems()) {
            outMaxReached.onNext(maxAvailableSlots)
            return
        }

        if (AppUtil.checkExternalStoragePermissionAndRequest(callingFragment)) {
            inDispatchCameraIntent(callingFragment, activityResultLauncher)
        }
    }

    private fun inDispatchCameraIntent(
        callingFragment: Fragment, activityResultLauncher: ActivityResultLauncher<Uri>
    ) {
        // Failures while creating the file or launching are only logged, and nothing is emitted to
        // the view.
        try {
            createImageFile()?.let {
                val photoURI: Uri = FileProvider.getUriForFile(
                    callingFragment.context!!,
                    getFileProvider(),
                    it
                )

                activityResultLauncher.launch(photoURI)
            }
        } catch (e: IOException) {
            logger.error("Image capture file could not be created ")
        } catch (e: Exception) {
            logger.error("Error occurred while image capturing")
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile adds random characters after this prefix, so two captures in the same
        // second still get distinct names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(externalFilesDir, DIRECTORY)
        // mkdirs also returns false when the directory already exists, so this message is normal
        // after the first capture.
        val success = storageDir.mkdirs()
        if (!success) {
            logger.debug("Directory not created")
        }

        return File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    fun galleryAddPic() {
        currentPhotoPath?.let {
            // The scan broadcast carries a file uri, and that same file uri, not the FileProvider
            // uri, is what gets added to the images and the selection.
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
                val f = File(it)
                Uri.fromFile(f).also { contentUri ->
                    mediaScanIntent.data = contentUri
                    app.sendBroadcast(mediaScanIntent)
                    inAddCapturedImage(contentUri)
                }
            }
        }
    }

    private fun inAddCapturedImage(contentUri: Uri) {
        (outAlbumImages.value?.toMutableList() ?: mutableListOf()).also {
            it.add(0, contentUri)
            outAlbumImages.onNext(it as List<Uri>)
        }

        // The add still obeys the cap: when the selection is full, the image shows in the list but
        // stays unselected and outMaxReached fires.
        inAddImage(contentUri)
    }

    fun inSubmitResults() {
        // An empty selection emits nothing.
        if (selectedImages.isNotEmpty()) {
            outSubmitResults.onNext(selectedImages.map { it.toString() }.toList())
        }
    }

    /**
     * hide() lets callers observe these streams but not push values into them.
     */
    fun outAlbums(): Observable<List<Album>> = outAlbums.hide()
    fun outCurrentAlbum(): Observable<Album> = outCurrentAlbum.hide()
    fun outAlbumImages(): Observable<List<Uri>> = outAlbumImages.hide()
    fun outSelectedItems(): Observable<Set<Uri>> = outSelectedItems.hide()
    fun outMaxReached(): Observable<Int> = outMaxReached.hide()
    fun outSubmitResults(): Observable<List<String>> = outSubmitResults.hide()

    private fun getFileProvider() = FILE_PROVIDER
}
