/*
 * Queues local image URIs, shrinks each one to a JPEG and posts it as a multipart form to the
 * image upload endpoint, reporting each outcome to a listener. enqueueUpload pushes a URI into a
 * subject that is subscribed once, at construction. flatMap runs up to three uploads at a time on
 * the io scheduler, and the results are delivered on the ui scheduler. Resize and network failures
 * become FAIL or CANCELED results instead of stream errors. The companion copies picked content
 * into ".tti" cache files and can delete all of them later.
 */
package ch.tutti.service

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import ch.tutti.R
import ch.tutti.TuttiApplication
import ch.tutti.api.LegacyApiProvider
import ch.tutti.api.TuttiApiNew
import ch.tutti.common_domain.entities.adinsertion.ImageUpload
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.data.api.network.interceptor.DevelopmentHeadersInterceptor
import ch.tutti.util.ImageUtil
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.util.Random
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.io.filefilter.SuffixFileFilter
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ImageUploader(private val tuttiApplication: TuttiApplication, private val listener: OnImageUploadStatus) : KoinComponent {
    private val logger = createLogger()
    private val legacyApiProvider: LegacyApiProvider by inject()
    /**
     * A URI emitted here is not replayed, so only URIs enqueued while the subscription below is
     * live get uploaded.
     */
    private val uploadSubject = PublishSubject.create<Uri>()
    private val schedulers = AppSchedulers()
    /**
     * With a concurrency limit of 3, a fourth enqueued URI waits until one running upload
     * finishes. Results reach handleUploadResult in completion order, not enqueue order. If the
     * stream itself errors, it is only logged and the subscription ends, so later enqueues do
     * nothing.
     */
    private val disposable =
            uploadSubject
                    .flatMap({ uri ->
                        uploadImage(uri)
                                .subscribeOn(schedulers.io)
                                .doOnSuccess { System.gc() }
                                .toObservable()
                    }, MAX_CONCURRENT_UPLOADS)
                    .observeOn(schedulers.ui)
                    .subscribe(
                            this::handleUploadResult,
                            { e ->
                                logger.error("Failed to upload images.", e)
                            }
                    )

    companion object {

        private const val MAX_CONCURRENT_UPLOADS = 3

        private val MEDIA_TYPE_IMG = "image/jpeg".toMediaTypeOrNull()

        // Copies the source content into a new cache file and returns its file URI, or null when
        // the source cannot be opened or the file cannot be created.
        fun saveToCacheAndGetUri(context: Context, sourceUri: Uri): Uri? {
            val `in` = try {
                context.contentResolver.openInputStream(sourceUri)
            } catch (e: FileNotFoundException) {
                return null
            }

            val destFile = File(context.cacheDir.path + File.separator + generateCacheFilename())

            try {
                destFile.createNewFile()
            } catch (e: IOException) {
                // The stream is closed here only because this early return skips the finally block
                // below.
                if (`in` != null) {
                    try {
                        `in`.close()
                    } catch (e2: IOException) {
                    }

                }
                return null
            }


            var bis: BufferedInputStream? = null
            var bos: BufferedOutputStream? = null
            try {
                bis = BufferedInputStream(`in`)
                bos = BufferedOutputStream(FileOutputStream(destFile, false))
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                val buf = ByteArray(1024)
                var read = bis.read(buf)
                while (read != -1) {
                    bos.write(buf, 0, read)
                    read = bis.read(buf)
                }
            } catch (e: IOException) {
                // Removes the partly written file when copying fails midway.
                destFile.delete()
            } finally {
                try {
                    bis?.close()
                    bos?.close()
                } catch (e3: IOException) {
                }

            }

            return Uri.fromFile(destFile)

        }

        // nextInt(10) yields 0..9, so a time of 123456 ms and a draw of 4 give "123456_4.tti". The
        // ".tti" suffix is what deleteAllCachedFiles matches.
        private fun generateCacheFilename(): String {
            val now = System.currentTimeMillis()
            val random = Random()
            return now.toString() + "_" + random.nextInt(10) + ".tti"
        }

        @SuppressLint("CheckResult")
        fun deleteAllCachedFiles(context: Context) {
            // The deletion runs on an io thread as fire-and-forget. listFiles returns null if the
            // directory cannot be listed, and then nothing is deleted. Any file whose name ends in
            // "tti" is removed.
            Single.just(context.cacheDir).observeOn(Schedulers.io()).subscribe { file -> file.listFiles(SuffixFileFilter("tti") as FilenameFilter)?.forEach { it.delete() } }
        }
    }

    /**
     * The upload starts at once if fewer than three are running; otherwise it waits for a free
     * slot.
     */
    fun enqueueUpload(pathToImage: Uri) {
        uploadSubject.onNext(pathToImage)
    }

    /**
     * After disposal, results of uploads already in flight are no longer delivered to the
     * listener.
     */
    fun terminate() {
        disposable.dispose()
    }

    private fun handleUploadResult(result: UploadResult) {
        when (result.status) {
            UploadStatus.SUCCESS -> {
                reportSuccess(result.imageUri, result.imageServerPath)
            }
            // CANCELED is reported through the same error callback as FAIL, with its status text.
            UploadStatus.FAIL, UploadStatus.CANCELED -> {
                reportError(result.imageUri, result.statusText)
            }
            else -> Unit
        }
    }

    private fun reportError(uri: Uri, statusText: String) {
        listener.onUploadError(uri, statusText)
    }

    private fun reportSuccess(uri: Uri, imageServerPath: String) {
        listener.onUploadSuccess(uri, imageServerPath)
    }

    @Throws(IOException::class)
    private fun getResizedJpeg(uri: Uri, context: Context): ByteArray {
        // Bounds the bitmap to 2048 by 2048, then encodes it as JPEG at quality 90 into memory.
        val bitmap = ImageUtil.getResizedBitmap(context, uri, 2048, 2048)
        val os = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
        return os.toByteArray()
    }

    private fun uploadImage(localImageUri: Uri): Single<UploadResult> {
        return Single.create { emitter ->
            //initialize upload result
            var result = UploadResult(localImageUri, "", UploadStatus.FAIL, "")
            logger.debug("Starting upload for " + result.imageUri)
            //convert to jpeg (scaled down)
            val data: ByteArray
            try {
                data = getResizedJpeg(localImageUri, tuttiApplication)
            } catch (e: Exception) {
                logger.error("null jpeg", e)
                logger.debug("End upload for " + result.imageUri + ", STATUS: canceled (invalid format). " + e.message)
                // handleUploadResult reports CANCELED like a failure, so an unreadable image still
                // reaches the listener with its error text.
                result = result.copy(status = UploadStatus.CANCELED, statusText = tuttiApplication.getString(R.string.image_format_error))
                emitter.safeOnSuccess(result)
                return@create
            }

            //set up upload request.
            val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", "image.jpg", data.toRequestBody(MEDIA_TYPE_IMG))
                    .build()

            // The endpoint URL comes from TuttiApiNew.buildCompletePath.
            val uploadRequestBuilder = Request.Builder().url(TuttiApiNew.buildCompletePath("image_upload.json")).post(requestBody)

            // Builds a POST request through the legacy API only to read its headers. Each header
            // is copied onto the upload request, and header() replaces any earlier value with the
            // same name.
            legacyApiProvider
                    .api
                    .post("", Any::class.java)
                    .build()
                    .headers
                    .forEach { (key, value) ->
                        uploadRequestBuilder.header(key, value)
                    }
            val uploadRequest = uploadRequestBuilder.build()

            //set up the client for upload operation
            val clientBuilder = OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .addInterceptor(DevelopmentHeadersInterceptor())

            try {
                // execute() blocks. That is acceptable because the Single is subscribed on the io
                // scheduler.
                val uploadResponse = clientBuilder.build().newCall(uploadRequest).execute()
                if (uploadResponse.isSuccessful) {
                    // The JSON body is parsed into ImageUpload, and its file field becomes the
                    // server path passed to the listener.
                    val uploadResult = Gson().fromJson(uploadResponse.body!!.string(), ImageUpload::class.java)
                    logger.debug("End upload for " + result.imageUri + ", STATUS: SUCCESS")
                    result = result.copy(imageServerPath = uploadResult.file, status = UploadStatus.SUCCESS)
                    emitter.safeOnSuccess(result)
                } else {
                    logger.error("Image Upload Error")
                    // Expects a body shaped like {"message":{"message":"..."}}. A missing body,
                    // invalid JSON or missing keys fall back to the generic upload error string.
                    val errorMessage = try {
                        val response = uploadResponse.body!!.string()
                        val errorJson = JSONObject(response)
                        errorJson.getJSONObject("message").getString("message")
                    } catch (e: Exception) {
                        // tutti error was not provided
                        tuttiApplication.getString(R.string.ai_error_uploading)
                    }

                    logger.debug("End upload for " + result.imageUri + ", STATUS: FAIL")
                    result = result.copy(status = UploadStatus.FAIL, statusText = errorMessage)
                    emitter.safeOnSuccess(result)
                }
            } catch (e: Exception) {
                logger.warn("Error while trying to upload image.", e)
                // exception holds an error message
                val exceptionMsg = e.localizedMessage ?: e.message ?: tuttiApplication.getString(R.string.ai_error_uploading)
                result = result.copy(status = UploadStatus.FAIL, statusText = exceptionMsg)
                emitter.safeOnSuccess(result)
            }
        }
    }

    private enum class UploadStatus {
        SUCCESS,
        FAIL,
        CANCELED
    }

    /**
     * Carries one upload's outcome from the io thread to handleUploadResult. imageServerPath is
     * set only on SUCCESS, and statusText only on FAIL or CANCELED.
     */
    private data class UploadResult(val imageUri: Uri, val imageServerPath: String, val status: UploadStatus, val statusText: String)

    /**
     * Both callbacks are invoked on the ui scheduler, once per upload result that reaches
     * handleUploadResult.
     */
    interface OnImageUploadStatus {
        fun onUploadError(uri: Uri, statusText: String)
        fun onUploadSuccess(uri: Uri, imageServerPath: String)
    }

}
