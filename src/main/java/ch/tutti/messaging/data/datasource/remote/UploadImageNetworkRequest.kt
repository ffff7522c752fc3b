/*
 * Uploads an image file as a multipart request through the messaging API and reduces the response
 * to a Result with no value on success. The class implements NetworkRequest by delegating to
 * simpleNetworkRequest, which is handed the upload lambda and the connection checker.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class UploadImageNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, UploadImageParams> by simpleNetworkRequest(
    { params ->
        val requestFile = params.file.asRequestBody("image/*".toMediaTypeOrNull())
        val imageData = MultipartBody.Part.createFormData("image", params.file.name, requestFile)

        /**
         * The message id goes as its own form part next to the image part, so the call needs both
         * the conversation and the message identifiers.
         */
        val uploadImageResponse = messagingApi.sendImage(
            conversationId = params.conversationId,
            id = MultipartBody.Part.createFormData("id", params.messageId),
            image = imageData
        )

        /**
         * Only the success flag is kept: a failed response becomes an Exception carrying the
         * response message, and no response body is read.
         */
        if (uploadImageResponse.isSuccessful) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(uploadImageResponse.message()))
        }
    },
    connectionChecker = connectionChecker
)
