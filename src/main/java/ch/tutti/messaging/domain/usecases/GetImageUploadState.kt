/*
 * Turns the WorkManager jobs tagged for one conversation into a single upload state flow. Each
 * LiveData update of the work list is paired with the caller's images by tag and reduced by
 * mapUploadImageState to Uploading, WorkerError, UploadFailed or UploadSuccessful. The result is
 * then converted to a Flow, and finished work is pruned whenever the state is no longer Uploading.
 */
package ch.tutti.messaging.domain.usecases

import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import ch.tutti.image_picker.uimodel.MediaStoreImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal class GetImageUploadState(
    private val workManager: WorkManager,
) {

    operator fun invoke(conversationId: String, images: List<MediaStoreImage>): Flow<ImageUploadState> = workManager
        .getWorkInfosByTagLiveData("image_upload_conversation_$conversationId")
        // Pair every work item with the image whose tag it carries
        .map { workInfo ->
            workInfo.map {
                // Precondition: every work item must carry the tag of one of the given images, or
                // first throws NoSuchElementException.
                it to images.first { image ->
                    it.tags.contains("image_upload_image_" + image.id)
                }
            }
        }
        .map(::mapUploadImageState)
        .asFlow()
        .onEach(::pruneRequestsOnCompletion)
        .flowOn(Dispatchers.Default)

    /**
     * This runs on every emitted state, so pruneWork is called again for each non-Uploading update
     * and clears finished work records.
     */
    private fun pruneRequestsOnCompletion(state: ImageUploadState) {
        if (state !is ImageUploadState.Uploading) {
            workManager.pruneWork()
        }
    }

    private fun mapUploadImageState(
        workInfos: List<Pair<WorkInfo, MediaStoreImage>>,
    ): ImageUploadState {
        // Order matters, because any queued or running job wins over failures: one RUNNING and one
        // FAILED job yield Uploading. An empty list reaches the else branch and yields
        // UploadSuccessful with no message ids.
        return when {
            workInfos.any { isRunning(it.first.state) } -> ImageUploadState.Uploading
            workInfos.any { isFailed(it.first.state) } -> {
                val compressionErrors = workInfos.count { it.first.outputData.isCompressionError() }
                val uploadErrors = workInfos.count { it.first.outputData.isUploadError() }

                when {
                    // A failure with no recognised error code reports every paired image,
                    // including ones whose work succeeded. Otherwise, for example, three jobs with
                    // codes 1, 2 and none give one compression and one upload failure.
                    compressionErrors == 0 && uploadErrors == 0 -> ImageUploadState.WorkerError(
                        count = workInfos.size,
                        images = workInfos.map {
                            it.second
                        },
                    )

                    else -> ImageUploadState.UploadFailed(
                        compressionFailedCount = compressionErrors,
                        uploadFailedCount = uploadErrors,
                        compressionFailedImages = workInfos
                            .filter { it.first.outputData.isCompressionError() }
                            .map {
                                it.second
                            },
                        uploadFailedImages = workInfos
                            .filter { it.first.outputData.isUploadError() }
                            .map {
                                it.second
                            },
                    )
                }
            }

            else -> ImageUploadState.UploadSuccessful(
                messageIds = workInfos.map { (workInfo, _) ->
                    workInfo.outputData.getMessageId()
                },
            )
        }
    }

    private fun Data.getMessageId(): String {
        // A missing key still adds an entry to messageIds, as an empty id, instead of dropping it.
        return getString("image-upload-success") ?: ""
    }

    private fun Data.isCompressionError(): Boolean {
        // An absent error code reads as -1, which matches neither 1 here nor 2 in isUploadError.
        return getInt("image-upload-error", -1) == 1
    }

    private fun Data.isUploadError(): Boolean {
        return getInt("image-upload-error", -1) == 2
    }

    private fun isFailed(state: WorkInfo.State) = when (state) {
        WorkInfo.State.BLOCKED,
        WorkInfo.State.CANCELLED,
        WorkInfo.State.FAILED,
        -> true

        else -> false
    }

    private fun isRunning(state: WorkInfo.State) = when (state) {
        WorkInfo.State.ENQUEUED,
        WorkInfo.State.RUNNING,
        -> true

        else -> false
    }
}
