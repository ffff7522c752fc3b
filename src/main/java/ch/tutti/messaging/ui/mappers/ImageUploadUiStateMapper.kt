/*
 * Maps each domain image upload state one to one onto its UI counterpart. The failure and worker
 * error states also copy their counts and the lists of affected images. The when is used as an
 * expression without else, so it must cover every state, and any new domain state needs a branch
 * here to compile.
 */
package ch.tutti.messaging.ui.mappers

import ch.tutti.messaging.domain.usecases.ImageUploadState
import ch.tutti.messaging.ui.details.ImageUploadUiState

class ImageUploadUiStateMapper {

    operator fun invoke(imageUploadState: ImageUploadState): ImageUploadUiState {
        return when (imageUploadState) {
            is ImageUploadState.Uploading -> ImageUploadUiState.ImagesUploading
            is ImageUploadState.UploadFailed -> ImageUploadUiState.ImageUploadFailed(
                compressionFailedCount = imageUploadState.compressionFailedCount,
                uploadFailedCount = imageUploadState.uploadFailedCount,
                compressionFailedImages = imageUploadState.compressionFailedImages,
                uploadFailedImages = imageUploadState.uploadFailedImages
            )
            is ImageUploadState.UploadSuccessful -> ImageUploadUiState.ImagesUploadSuccessful
            is ImageUploadState.WorkerError -> ImageUploadUiState.WorkerError(
                count = imageUploadState.count,
                images = imageUploadState.images
            )
        }
    }
}
