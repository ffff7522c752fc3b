/*
 * Shows a push notification in the background with an optional image. createOneTimeRequest packs
 * the message and the image URL into WorkManager input data. doWork reads them back, downloads the
 * image, rebuilds the message with the bitmap and hands it to the injected ShowNotification. An
 * image that fails to load only drops the picture, and the notification is still shown without it.
 */
package ch.tutti.core.notifications.worker

import android.content.Context
import android.graphics.Bitmap
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import ch.tutti.core.logging.createLogger
import ch.tutti.core.notifications.ShowNotification
import ch.tutti.core.notifications.extensions.toData
import ch.tutti.core.notifications.extensions.toPushMessageUpdate
import ch.tutti.core.notifications.model.PushMessageUpdate
import com.squareup.picasso.Picasso
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.slf4j.Logger

class NotificationImageWorker(
    private val context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, with this worker's context passed as the
     * injection parameter.
     */
    private val showNotification: ShowNotification by inject { parametersOf(context) }
    private val logger: Logger = createLogger()

    override fun doWork(): Result {
        try {
            val imageLoadUrl = buildImageUrl()
            // A null URL skips the download and leaves bitmap null. Picasso's get() blocks, which
            // works here because Worker.doWork runs off the main thread.
            val bitmap = imageLoadUrl?.let { fetchNotificationBitmap(it) }

            showNotification(buildPushMessageUpdate(bitmap = bitmap))

            return Result.success()
        } catch (exception: Exception) {
            logger.error("SavedSearchesPushWorker worker encountered an error when trying to show notification", exception)
            return Result.failure()
        }
    }

    private fun buildImageUrl(): String? {
        return inputData.getString(EXTRA_IMAGE_URL)
    }

    /**
     * Download errors are logged and turned into null, so they never reach the catch in doWork.
     */
    private fun fetchNotificationBitmap(url: String): Bitmap? = runCatching {
        Picasso.get().load(url).get()
    }.onFailure { exception ->
        logger.error("Error fetching bitmap", exception)
    }.getOrNull()

    private fun buildPushMessageUpdate(bitmap: Bitmap?): PushMessageUpdate {
        return inputData.toPushMessageUpdate().copy(bitmap = bitmap)
    }

    companion object {
        private const val EXTRA_IMAGE_URL = "extra_image_url"

        fun createOneTimeRequest(pushMessageUpdate: PushMessageUpdate, url: String): OneTimeWorkRequest {
            val pushData = pushMessageUpdate.toData()
            return OneTimeWorkRequestBuilder<NotificationImageWorker>()
                .setInputData(
                    Data.Builder()
                        .putAll(pushData)
                        .putString(EXTRA_IMAGE_URL, url)
                        .build()
                )
                .build()
        }
    }
}
