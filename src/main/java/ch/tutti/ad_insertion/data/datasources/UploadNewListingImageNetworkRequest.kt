/*
 * Uploads one listing image: the params' URI and rotation are turned into multipart bytes with
 * toMultipartFile, wrapped as a form part and sent through AdInsertionApi.uploadImage. A
 * successful response with a body yields an ImageUpload holding the returned filename, and every
 * other outcome becomes a Result.failure rather than a thrown exception. The upload block is
 * handed to simpleNetworkRequest together with the connection checker, and the NetworkRequest
 * interface is implemented by delegating to the result.
 */
package ch.tutti.ad_insertion.data.datasources

import android.content.Context

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.adinsertion.ImageUpload
import ch.tutti.core.extensions.ImageResizeException
import ch.tutti.core.extensions.toMultipartFile
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

import com.squareup.moshi.Moshi

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class UploadNewListingImageNetworkRequest constructor(
    private val context: Context,
    private val api: AdInsertionApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<ImageUpload, UploadNewListingImageParams> by simpleNetworkRequest(
    {
        /**
         * A null result from the conversion is reported as an invalid image format, so nothing is
         * sent.
         */
        val multiPartBody = it.imageUri.toMultipartFile(context, it.rotation)
            ?: return@simpleNetworkRequest Result.failure(ImageResizeException.ImageInvalidFormat)
        val requestFile = multiPartBody.toRequestBody("image/*".toMediaTypeOrNull())

        val body = MultipartBody.Part.createFormData("image", "image.jpg", requestFile)
        val response = api.uploadImage(body)
        /**
         * A success status with an empty body also lands in the else branch.
         */
        if (response.isSuccessful && response.body() != null) {
            Result.success(ImageUpload(response.body()!!.imageFilename))
        } else {
            if (response.errorBody() != null) {
                val bodyError = moshi.adapter(ErrorBodyDto::class.java).fromJson(response.errorBody()!!.source())
                    ?: return@simpleNetworkRequest Result.failure(Exception())
                // The nested message is preferred, and the api message is used only when it is
                // null.
                Result.failure(Exception(bodyError.message?.message ?: bodyError.api?.message))
            } else {
                Result.failure(Exception(response.message()))
            }
        }
    },
    connectionChecker,
)
