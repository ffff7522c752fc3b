/*
 * Runs as a WorkManager coroutine job that reads an image URI and a conversation id from its input
 * data, re-encodes the image as a size-capped JPEG under the app's files directory, and sends that
 * file through the injected UploadImage use case. doWork drives the whole path: loadImage decodes
 * the image and applies its EXIF rotation, resize and compressed step down the edge length and
 * JPEG quality until the result fits, saveToDisk writes it out, and uploadAndCleanUp uploads and
 * then deletes it. The outcome is reported as output data, either the new message id or an integer
 * error code.
 */
package ch.tutti.messaging.ui.workers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import ch.tutti.core.extensions.toSafeUri
import ch.tutti.core.logging.createLogger
import ch.tutti.messaging.data.model.MessageId
import ch.tutti.messaging.domain.usecases.UploadImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.slf4j.Logger

class ImageUploadWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams),
    KoinComponent {
    val logger: Logger = createLogger()
    val uploadImage: UploadImage by inject()

    override suspend fun doWork(): Result {
        return try {
            // A fresh id is made on every run, so a retried job uploads under a new message id and
            // a new file name.
            val messageId = MessageId()
            val conversationId =
                getConversationId()
                    ?: run {
                        logger.error("Failed to resize image")
                        // The return inside run leaves doWork at once with a failure, skipping all
                        // image work.
                        return Result
                            .failure(Data.Builder().putInt(IMAGE_UPLOAD_ERROR_OUTPUT_DATA, COMPRESSION_ERROR).build())
                    }

            val fileName = getFileName(conversationId, messageId)
            val imageName = resize(fileName)
            if (imageName == null) {
                logger.error("Failed to resize image")
                return Result.failure(
                    Data
                        .Builder()
                        .putInt(IMAGE_UPLOAD_ERROR_OUTPUT_DATA, COMPRESSION_ERROR)
                        .build(),
                )
            }

            val messagesDirectory = File(applicationContext.filesDir, OUTPUT_PATH)
            // The file is looked up again by the name resize returned, so a failed write or a
            // missing directory ends in the same compression failure below.
            val file = messagesDirectory.listFiles()?.firstOrNull { it.name == imageName }
            return if (file != null) {
                uploadAndCleanUp(file, conversationId, messageId)
            } else {
                logger.error("Failed to resize image")
                Result.failure(
                    Data
                        .Builder()
                        .putInt(IMAGE_UPLOAD_ERROR_OUTPUT_DATA, COMPRESSION_ERROR)
                        .build(),
                )
            }
        } catch (e: Exception) {
            logger.error("Failed to upload image", e)
            Result.failure(Data.Builder().putInt(IMAGE_UPLOAD_ERROR_OUTPUT_DATA, UPLOAD_ERROR).build())
        }
    }

    private suspend fun uploadAndCleanUp(
        file: File,
        conversationId: String,
        messageId: MessageId,
    ): Result {
        val uploadResult = upload(file, conversationId, messageId)
        // The local file is deleted only after a successful upload and is left in place on
        // failure.
        return if (uploadResult.isSuccess) {
            if (file.exists()) file.delete()
            Result.success(
                Data
                    .Builder()
                    .putString(IMAGE_UPLOAD_SUCCESS_OUTPUT_DATA, messageId.value)
                    .build(),
            )
        } else {
            // An upload failure returns no error code, unlike the other failure paths.
            Result.failure()
        }
    }

    // Scales the bitmap so that its longer edge equals maxEdge, keeping the aspect ratio.
    private fun scaled(
        bitmap: Bitmap,
        maxEdge: Int,
    ): Bitmap {
        val targetSize = maxEdge

        val startWidth =
            with(bitmap) {
                if (width > height) {
                    targetSize
                } else {
                    0
                }
            }

        val startHeight =
            with(bitmap) {
                if (height > width) {
                    targetSize
                } else {
                    0
                }
            }

        // For a 2000x1000 bitmap with targetSize 1024, width wins and becomes 1024, and the height
        // works out to 1000 / (2000 / 1024) = 512.
        val targetWidth =
            with(bitmap) {
                if (width > height) {
                    startWidth
                } else if (width == height) {
                    targetSize
                } else {
                    ((width / (height.toFloat() / targetSize)).toInt())
                }
            }

        val targetHeight =
            with(bitmap) {
                if (height > width) {
                    startHeight
                } else if (height == width) {
                    targetSize
                } else {
                    ((height / (width.toFloat() / targetSize)).toInt())
                }
            }

        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
    }

    private fun getImageUri(): Uri? {
        val uriString = inputData.getString(KEY_IMAGE_URI)
        return uriString?.toSafeUri()
    }

    private fun getConversationId(): String? {
        val conversationId = inputData.getString(KEY_CONVERSATION_ID)
        // An empty id is treated the same as a missing one.
        return if (conversationId.isNullOrEmpty()) {
            null
        } else {
            conversationId
        }
    }

    @Suppress("SwallowedException")
    private fun loadImage(): Bitmap? {
        val imageUri = getImageUri() ?: return null
        val resolver = applicationContext.contentResolver
        var input: InputStream? = null
        val bitmap =
            try {
                input = resolver.openInputStream(imageUri)
                // If decodeStream returns null, the copy call throws, and the catch turns that
                // into a null bitmap. The copy makes a mutable ARGB_8888 bitmap.
                BitmapFactory
                    .decodeStream(input)
                    .copy(Bitmap.Config.ARGB_8888, true)
            } catch (exception: Exception) {
                logger.error("Error loading bitmap", exception)
                null
            } finally {
                input?.safeClose()
            }

        if (bitmap == null) {
            return null
        }

        val exifOrientation =
            try {
                // A second stream is opened because the first one was consumed by decoding, and
                // ExifInterface has to read from the start of the data.
                input = resolver.openInputStream(imageUri)
                val info = input?.let { ExifInterface(it) }
                // rotationDegrees falls back to 0 when no orientation tag is present, which leaves
                // the matrix as identity.
                info?.run { rotationDegrees } ?: 0
            } catch (exception: Exception) {
                logger.error("Error loading exif info", exception)
                0
            } finally {
                input?.safeClose()
                input = null
            }

        val matrix = Matrix()
        if (exifOrientation != 0) {
            matrix.postRotate(exifOrientation.toFloat())
        }

        // Rotating by 90 or 270 swaps width and height in the returned bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun getFileName(
        conversationId: String,
        messageId: MessageId,
    ): String = "$conversationId-${messageId.value}.jpg"

    private fun resize(fileName: String): String? {
        loadImage()?.let { bitmap ->
            var resizeScale = 1f

            // The longest edge starts at 1024 px and shrinks by 5% of 1024 on each pass, giving
            // 1024, then 972, and so on, and stops once the scale reaches 0.1 or less. The first
            // size that compresses within the limit is written, and the rest are not tried.
            while (resizeScale > 0.1f) {
                val resizedBmp = scaled(bitmap, (1024 * resizeScale).toInt())
                val contentStream: ByteArrayOutputStream? = compressed(resizedBmp)
                if (contentStream != null) {
                    return saveToDisk(contentStream, fileName)
                } else {
                    resizeScale -= 0.05f
                }
            }
        }
        return null
    }

    /**
     * Tries JPEG quality 80, 70 and 60, because 50 fails the loop test. It returns the first
     * encoding of at most 204800 bytes (200 KiB), or null if none fits.
     */
    private fun compressed(resizedBmp: Bitmap): ByteArrayOutputStream? {
        val contentStream = ByteArrayOutputStream()
        var imgQuality = 80
        while (imgQuality > 50) {
            // reset clears the previous attempt's bytes so that each size check counts a single
            // encoding.
            contentStream.reset()
            resizedBmp.compress(Bitmap.CompressFormat.JPEG, imgQuality, contentStream)
            if (contentStream.toByteArray().size <= 200 * 1024) return contentStream
            imgQuality -= 10
        }
        return null
    }

    private fun saveToDisk(
        contentStream: ByteArrayOutputStream,
        fileName: String,
    ): String? {
        val messagesDirectory = File(applicationContext.filesDir, OUTPUT_PATH)
        if (!messagesDirectory.exists()) {
            messagesDirectory.mkdirs()
        }
        val file = File(messagesDirectory, fileName)
        var fileCreated = false
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            contentStream.writeTo(fos)
            // Set only after every byte is written, so a failed write returns null even though a
            // partial file may be left on disk.
            fileCreated = true
        } catch (e: Exception) {
            logger.error("Error writing to file", e)
        }
        // Closing is done separately so that a close error is logged without hiding a write that
        // already succeeded.
        try {
            fos?.close()
        } catch (e: IOException) {
            logger.error("Error closing file", e)
        }
        return if (fileCreated) {
            fileName
        } else {
            null
        }
    }

    private suspend fun upload(
        file: File,
        conversationId: String,
        messageId: MessageId,
    ): kotlin.Result<Unit> = uploadImage(conversationId, messageId.value, file)

    private fun InputStream.safeClose() {
        try {
            close()
        } catch (e: Exception) {
            logger.warn("Error closing input stream", e)
        }
    }

    companion object {
        const val KEY_IMAGE_URI = "KEY_IMAGE_URI"
        const val KEY_CONVERSATION_ID = "KEY_CONVERSATION_ID"
        const val OUTPUT_PATH = "messages"
        const val IMAGE_UPLOAD_IMAGE_PREFIX = "image_upload_image_"
        const val IMAGE_UPLOAD_CONVERSATION_PREFIX = "image_upload_conversation_"
        const val IMAGE_UPLOAD_SUCCESS_OUTPUT_DATA = "image-upload-success"
        /**
         * Its value is one of the two codes below: COMPRESSION_ERROR when the conversation id is
         * missing or no file was produced, UPLOAD_ERROR when an exception escaped.
         */
        const val IMAGE_UPLOAD_ERROR_OUTPUT_DATA = "image-upload-error"

        const val COMPRESSION_ERROR = 1
        const val UPLOAD_ERROR = 2
    }
}
