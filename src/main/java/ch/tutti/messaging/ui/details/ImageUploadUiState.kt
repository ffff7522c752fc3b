package ch.tutti.messaging.ui.details

import ch.tutti.image_picker.uimodel.MediaStoreImage

sealed class ImageUploadUiState {
    data object ImagesUploading : ImageUploadUiState()

    data class ImageUploadFailed(
        val compressionFailedCount: Int,
        val uploadFailedCount: Int,
        val compressionFailedImages: List<MediaStoreImage>,
        val uploadFailedImages: List<MediaStoreImage>,
    ) : ImageUploadUiState()

    data object ImagesUploadSuccessful : ImageUploadUiState()

    data class WorkerError(val count: Int, val images: List<MediaStoreImage>) : ImageUploadUiState()
}
