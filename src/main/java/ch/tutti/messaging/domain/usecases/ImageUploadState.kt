package ch.tutti.messaging.domain.usecases

import ch.tutti.image_picker.uimodel.MediaStoreImage

/** Where the upload of the images picked for a chat stands (see [GetImageUploadState]). */
sealed class ImageUploadState {
    data object Uploading : ImageUploadState()

    data class UploadFailed(
        val compressionFailedCount: Int,
        val uploadFailedCount: Int,
        val compressionFailedImages: List<MediaStoreImage>,
        val uploadFailedImages: List<MediaStoreImage>,
    ) : ImageUploadState()

    data class UploadSuccessful(val messageIds: List<String>) : ImageUploadState()

    data class WorkerError(val count: Int, val images: List<MediaStoreImage>) : ImageUploadState()
}
