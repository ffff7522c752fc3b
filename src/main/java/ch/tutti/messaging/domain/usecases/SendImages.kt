package ch.tutti.messaging.domain.usecases

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import ch.tutti.image_picker.uimodel.MediaStoreImage
import ch.tutti.messaging.ui.workers.ImageUploadWorker

/**
 * Uploads the picked images of a chat in the background, one [ImageUploadWorker] an image, tagged
 * so that [GetImageUploadState] can follow them.
 */
internal class SendImages(
    private val workManager: WorkManager,
) {
    operator fun invoke(conversationId: String, images: List<MediaStoreImage>) {
        val requests = images.mapNotNull { image ->
            val uri = image.contentUri ?: return@mapNotNull null
            OneTimeWorkRequestBuilder<ImageUploadWorker>()
                .setInputData(
                    workDataOf(
                        ImageUploadWorker.KEY_IMAGE_URI to uri.toString(),
                        ImageUploadWorker.KEY_CONVERSATION_ID to conversationId,
                    ),
                )
                .addTag(ImageUploadWorker.IMAGE_UPLOAD_CONVERSATION_PREFIX + conversationId)
                .addTag(ImageUploadWorker.IMAGE_UPLOAD_IMAGE_PREFIX + image.id)
                .build()
        }
        if (requests.isNotEmpty()) workManager.enqueue(requests)
    }
}
