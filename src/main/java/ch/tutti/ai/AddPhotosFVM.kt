/*
 * Keeps a fixed-length list of photo slots for a form, one ImageUploadContainer per slot, with the
 * count taken from the subscription repository. Photos arrive from the image picker result, from
 * direct adds or as ids that were already uploaded. Each added photo is cached, queued on
 * ImageUploader and updated by upload callbacks that find its slot by local URI. Every slot write
 * goes through setImage, which replaces the entry, emits it, recomputes the uploading flag and
 * clears the error message, so any error must be emitted after that write. Removal, reordering and
 * gallery edits shift neighbouring slots one at a time, and getPhotosParams turns uploaded slots
 * into comma-joined id and rotation lists.
 */
package ch.tutti.ai

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import ch.tutti.R
import ch.tutti.TuttiApplication
import ch.tutti.ai.imagepick.ImagePickActivity
import ch.tutti.base.ActivityResult
import ch.tutti.base.FragmentViewModel
import ch.tutti.core.logging.createLogger
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.model.ImageUploadContainer
import ch.tutti.model.ImageUploadContainerState
import ch.tutti.service.ImageUploader
import ch.tutti.ui.activity.phone.GalleryActivity
import ch.tutti.util.AppUtil
import ch.tutti.util.ImageUtil
import ch.tutti.util.TuttiApiImagesUtil

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import org.koin.core.component.inject

class AddPhotosFVM(application: TuttiApplication, savedInstanceState: Bundle?) :
        FragmentViewModel<AddPhotosFragment>(application, savedInstanceState) {

    private val logger = createLogger()

    /// PUBLISHERS

    private val imageChanged = PublishSubject.create<ImageUploadContainer>()
    /**
     * PublishSubject, so only subscribers present at the time get the signal; nothing is replayed.
     */
    private val scrollToBeginning = PublishSubject.create<Unit>()
    /**
     * Pushed true after each successful add or load.
     */
    private val resetVisibility = BehaviorSubject.create<Boolean>()
    /**
     * Recomputed from all slots after every setImage.
     */
    private val isUploading = BehaviorSubject.create<Boolean>()

    /**
     * BehaviorSubject, so a late subscriber gets the last message; the empty string written by
     * clearErrors means no error.
     */
    private val errorMessageSubject = BehaviorSubject.create<String>()

    /// PROPERTIES

    private val subscriptionRepository: SubscriptionRepository by inject()
    /**
     * Read once at construction; the slot list never grows or shrinks after init.
     */
    val photoSlots: Int = subscriptionRepository.getMaxPhotoSlots()
    /**
     * After init this holds exactly photoSlots entries, and each entry's position equals its
     * index.
     */
    private val images = ArrayList<ImageUploadContainer>(photoSlots)

    /// COMPONENTS

    private val imageUploader: ImageUploader

    /// INIT

    init {


        logger.debug("Available photo slots :$photoSlots")

        // If photoSlots is zero or negative the list stays empty, so getNextEmptyImagePosition
        // returns -1 and every add is ignored.
        if (photoSlots > 0) {
            for (counter in 0 until photoSlots) {
                // this line is only to fill slots with "empty containers"
                images.add(ImageUploadContainer(
                        position = counter
                ))
            }
        }

        // Both callbacks look up the slot by local URI; if that photo was removed or replaced
        // meanwhile, the lookup returns null and the result is dropped.
        imageUploader = ImageUploader(
                application,
                object : ImageUploader.OnImageUploadStatus {
                    override fun onUploadSuccess(localImageUri: Uri, imageId: String) {
                        getImageUploadContainerFor(localImageUri)?.let {
                            setImage(it.copy(uploadedId = imageId, uploadStatus = ImageUploadContainerState.SUCCESS))
                        }
                    }

                    override fun onUploadError(localImageUri: Uri, errorMessage: String) {
                        getImageUploadContainerFor(localImageUri)?.let {
                            // The error is emitted after setImage because setImage clears the
                            // error message.
                            setImage(it.copy(uploadStatus = ImageUploadContainerState.ERRORED))

                            // errors
                            errorMessageSubject.onNext(errorMessage)
                        }
                    }
                }
        )

        // Clears the uploader's cache at start, before inAddPhoto caches any new photo.
        ImageUploader.deleteAllCachedFiles(application)
        // A stream error becomes a result with no intent, which onActivityResult ignores.
        activityResult()
                .compose(bindLifecycle())
                .onErrorReturn { ActivityResult(-1, 0, null) }
                .subscribe(this::onActivityResult)
    }

    /**
     * Counts slots whose uri is set; with 5 slots and 2 photos this gives 3.
     */
    private fun getAvailableSlotSize() = photoSlots.minus(getCurrentPhotos().size)

    private fun getCurrentPhotos(): ArrayList<String> {
        val photos = arrayListOf<String>()
        for (image in getStatus()) {
            image.uri?.let {
                photos.add(it.toString())
            }
        }

        return photos
    }

    /**
     * Next Empty Image position will always be less than photoSlots,
     * or -1 if every slot is taken
     */
    private fun getNextEmptyImagePosition(): Int {
        for (index in images.indices) {
            if (images[index].isEmpty) {
                return index
            }
        }
        return -1
    }


    private fun getImageFileLocations(): ArrayList<String> {
        val imageFilenames = ArrayList<String>(photoSlots)
        for (imageUploadContainer in this.images) {
            if (!imageUploadContainer.isEmpty) {
                val imageUri = imageUploadContainer.uri!!
                imageFilenames.add(imageUri.toString())
            }
        }
        return imageFilenames
    }

    private fun getImageRotations(): HashMap<String, Int> {
        val rotations = HashMap<String, Int>(photoSlots)
        for (imageUploadContainer in this.images) {
            if (!imageUploadContainer.isEmpty) {
                rotations[imageUploadContainer.uri!!.toString()] = imageUploadContainer.rotation
            }
        }
        return rotations
    }

    fun inResetPhotos() {
        removeAllImages()
    }

    /// ARCHITECTURE

    fun inDetached() {
        imageUploader.terminate()
    }

    /**
     * Code 4 is the picker started by inPickPhotos and code 3 is the gallery; results without an
     * intent, such as a cancel with no data, are ignored.
     */
    private fun onActivityResult(result: ActivityResult) {
        val data: Intent = result.intent ?: return

        when (result.requestCode) {
            4 -> handleChooseResult(result, data)
            3 -> handleBrowseResult(data)
        }
    }

    /**
     * Locations are added in order; once the slots are full, inAddPhoto does nothing for the rest.
     */
    private fun handleChooseResult(result: ActivityResult, data: Intent) {
        if (result.resultCode == Activity.RESULT_OK) {
            val fileLocations = data.getStringArrayListExtra(ImagePickActivity.EXTRA_IMAGES)
            if (fileLocations != null) {
                for (n in fileLocations) {
                    val location = Uri.parse(n)
                    inAddPhoto(location)
                }
            }
        }
    }

    /**
     * The "edits" map goes from a file URI string to its rotation; occupied slots missing from it
     * are removed and the others take the returned rotation.
     */
    private fun handleBrowseResult(data: Intent) {
        if (!data.hasExtra("edits")) {
            return
        }

        @Suppress("UNCHECKED_CAST")
        val editsResults = data.getSerializableExtra("edits") as HashMap<String, Any?>
        var i = 0
        while (i < images.size) {
            val imageUploadContainer = images[i]
            if (imageUploadContainer.isEmpty) {
                i++
                continue
            }

            val filename = imageUploadContainer.uri!!.toString()
            if (editsResults.containsKey(filename)) {
                val rotation = editsResults[filename]
                if (rotation != imageUploadContainer.rotation) {
                    // The value is compared as Any? and only cast to Int when it differs.
                    setImage(imageUploadContainer.copy(rotation = rotation as Int, position = i))
                }
            } else {
                // removeImage shifts the next photo into index i, so the post-decrement cancels
                // the i++ below and the same index is checked again; for [A,B,C] with B missing, C
                // moves to 1 and is checked next.
                removeImage(i--)
            }
            i++
        }
    }

    fun inRemovePhotoAt(position: Int) {
        removeImage(position)
    }

    fun inRetryPhotoAt(position: Int) {
        // The slot is marked UPLOADING before the null check, so an empty slot is also marked.
        val image = images[position].copy(uploadStatus = ImageUploadContainerState.UPLOADING)
        setImage(image)

        val imageUri = image.uri ?: return
        imageUploader.enqueueUpload(imageUri)
    }

    fun inScrollToBeginning() {
        scrollToBeginning.onNext(Unit)
    }

    /**
     * Moves the photo at fromPosition to targetPosition, shifting the photos in between by one
     * toward the gap. Forward, [A,B,C] from 0 to 2: B goes to 0, C to 1, then A to 2, giving
     * [B,C,A]. Equal positions just rewrite the same slot.
     */
    fun inInterchangePhotos(fromPosition: Int, targetPosition: Int) {
        val image = images[fromPosition]
        var counter: Int

        if (fromPosition < targetPosition) {
            counter = fromPosition
            while (true) {
                val currentCounter = counter++

                // next
                val nextImage = images[counter]
                // If an empty slot comes before the target, the photo lands in the last occupied
                // index and the method returns early.
                if (nextImage.isEmpty) {
                    setImage(image.copy(position = currentCounter))
                    return
                }

                // swap to current
                setImage(nextImage.copy(position = currentCounter))
                if (counter >= targetPosition) {
                    break
                }
            }
        } else if (targetPosition + 1 <= fromPosition) {
            counter = fromPosition
            while (true) {
                val previousCounter = counter--

                // prev
                val prevImage = images[counter]
                setImage(prevImage.copy(position = previousCounter))
                if (previousCounter == targetPosition + 1) {
                    break
                }
            }
        }

        // and finally set :)
        setImage(image.copy(position = targetPosition))
    }

    fun outImageChanged(): Observable<ImageUploadContainer> = imageChanged.hide()





    /**
     * Returns the live backing list, not a copy.
     */
    fun getStatus(): List<ImageUploadContainer> = images

    /// COMMANDS

    fun getGalleryStartingIntent(position: Int): Intent {
        val intent = Intent(app, GalleryActivity::class.java)
        intent.putStringArrayListExtra("images", this.getImageFileLocations())
        intent.putExtra("position", position)
        intent.putExtra("edits", this.getImageRotations())

        return intent
    }

    /// ERRORS

    fun outErrorMessage(): Observable<String> {
        // setImage emits "" on every write; distinctUntilChanged passes repeated clears only once.
        return errorMessageSubject.distinctUntilChanged()
    }

    fun outScrollToBeginning(): Observable<Unit> = scrollToBeginning.hide()

    /// COMMAND

    fun inPickPhotos(callingFragment: Fragment) {
        // Stops when AppUtil reports that the storage permission is not granted.
        if (!AppUtil.checkExternalStoragePermissionAndRequest(callingFragment)) {
            return
        }

        val intent = Intent(TuttiApplication.me(), ImagePickActivity::class.java)
        // Caps the picker selection at the number of free slots.
        intent.putExtra(ImagePickActivity.EXTRA_MAX_SELECTABLE, getAvailableSlotSize())
        callingFragment.startActivityForResult(intent, 4)
    }


    fun inAddPhoto(uri: Uri) {
        val formatSupported = ImageUtil.isImageFormatSupported(app, uri)
        val position = getNextEmptyImagePosition()
        // An unsupported image with no free slot only reports the error; with a free slot it is
        // still added and uploaded.
        if (!formatSupported && position < 0) {
            errorMessageSubject.onNext(app.getString(R.string.image_format_error))
        }
        if (position >= 0) {
            // Transfer photo to cache
            var uriCopy: Uri = uri
            // If caching returns null, the original URI is stored and uploaded instead.
            val cachedUri = ImageUploader.saveToCacheAndGetUri(app, uri)
            if (cachedUri != null) {
                // Replace original path with cache path
                uriCopy = cachedUri
            }

            // Read current rotation
            val rotation = ImageUtil.readExifRotationInfoFrom(uriCopy)
            // The EXIF orientation tag is turned into degrees and stored as the slot's rotation.
            val rotationInDegrees = ImageUtil.convertRotationExifValueToDegrees(rotation, false)

            setImage(ImageUploadContainer(
                    uriCopy,
                    null,
                    0,
                    rotationInDegrees,
                    position,
                    ImageUploadContainerState.UPLOADING
            ))
            // Emitted after setImage, which clears any shown error.
            if (!formatSupported) {
                errorMessageSubject.onNext(app.getString(R.string.image_format_error))
            }

            // Upload

            imageUploader.enqueueUpload(uriCopy)
            resetVisibility.onNext(true)
        }
    }

    /**
     * The argument is an uploaded image id. It is stored as uploadedId with SUCCESS status, and
     * its thumbnail path becomes the slot URI. Returns the slot used, or -1 when all are full.
     */
    fun inLoadPhoto(uri: String): Int {
        val position  = getNextEmptyImagePosition()
        if(position >=0) {
            // Build the thumbnail path of the already uploaded image
            val thumbPath = TuttiApiImagesUtil.getImagePath(uri,
                    TuttiApiImagesUtil.getImageAction(app, TuttiApiImagesUtil.ImageType.THUMBNAIL))
            setImage(ImageUploadContainer(
                    Uri.parse(thumbPath), uri,0,0, position, ImageUploadContainerState.SUCCESS))
            resetVisibility.onNext(true)
        }
        return position
    }


    private fun clearErrors() {
        errorMessageSubject.onNext("")
    }

    /// LOGIC

    /**
     * ImageUploadContainer.position must always be within bounds of the photoSlots
     */
    private fun setImage(imageUploadContainer: ImageUploadContainer) {

        // The position must be in range, or the list write throws.
        images[imageUploadContainer.position] = imageUploadContainer

        imageChanged.onNext(imageUploadContainer)

        isUploading.onNext(arePhotosUploading())

        clearErrors()
    }

    /**
     * Shifts every later slot left by one and then blanks the last slot; with four slots,
     * [A,B,C,empty] minus index 1 becomes [A,C,empty,empty]. Each slot from position onward emits
     * a change, even empty ones.
     */
    private fun removeImage(position: Int) {
        var counter = position

        if (counter < images.size-1) {
            do {
                val currentCounter = counter++

                val nextImage = images[counter]
                setImage(nextImage.copy(position = currentCounter))
            } while (counter < images.size-1)
        }

        setImage(ImageUploadContainer(position = images.size-1))
    }

    /**
     * Only occupied slots are blanked, so only they emit changes.
     */
    private fun removeAllImages() {
        val lastPossibleIndex = images.size - 1
        for (counter in 0..lastPossibleIndex) {
            val imageContent = images[counter]
            if (imageContent.isEmpty) {
                continue
            }
            setImage(ImageUploadContainer(position = counter))
        }
    }

    /**
     * Only the first slot with that URI is returned, so a duplicate further on is not updated by
     * the callbacks.
     */
    private fun getImageUploadContainerFor(localUri: Uri): ImageUploadContainer? {
        return images.firstOrNull { it.uri == localUri }
    }

    /**
     * Skips empty slots and those without an uploadedId, so the two lists stay aligned pair by
     * pair; ids "a" and "b" give image_list "a,b" with two rotation values. A key is left out when
     * its list is empty.
     */
    fun getPhotosParams(): Map<String, String> {
        val parameters = HashMap<String, String>()

        val listImageIds = StringBuilder(64)
        val listRotations = StringBuilder(16)

        var delimiter = ""
        for (imageUploadContainer in images) {
            if (imageUploadContainer.isEmpty || TextUtils.isEmpty(imageUploadContainer.uploadedId)) {
                continue
            }
            listImageIds.append(delimiter).append(imageUploadContainer.uploadedId)

            // Rotations
            listRotations
                    .append(delimiter)
                    .append(ImageUtil.convertDegreesRotationToExifValue(
                            imageUploadContainer.composedRotation(), false
                    ))

            // The comma is set only after the first item is written, so neither list starts with
            // one.
            delimiter = ","
        }

        val liststr = listImageIds.toString()
        if (liststr.isNotEmpty()) {
            parameters["image_list"] = liststr
        }

        val listRotateStr = listRotations.toString()
        if (listRotateStr.isNotEmpty()) {
            parameters["rotation_list"] = listRotateStr
        }

        return parameters
    }

    /**
     * True as soon as any slot is UPLOADING; an empty list gives false.
     */
    fun arePhotosUploading(): Boolean {
        for (imageUploadContainer in getStatus()) {
            logger.debug("areImagesUploading ${imageUploadContainer.uploadStatus}")
            if (imageUploadContainer.uploadStatus === ImageUploadContainerState.UPLOADING) {
                return true
            }
        }

        return false
    }

    companion object


}
