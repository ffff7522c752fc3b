/*
 * Declares the Retrofit endpoints for a single conversation: loading its info, posting a read
 * receipt or a text message, archiving it and uploading an image. Every call is a suspend function
 * that returns a Retrofit Response. HTTP error codes therefore come back as values for the caller
 * to check, while network failures still throw.
 */
package ch.tutti.messaging.data.datasource.remote.services

import ch.tutti.messaging.data.model.dtos.ConversationInfoDTO
import ch.tutti.messaging.data.model.dtos.MessageDTO
import ch.tutti.messaging.data.model.dtos.ReceiptRequestBody
import ch.tutti.messaging.data.model.dtos.SentMessageRequestBody
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface MessagingApi {

    @GET("messaging/conversations/{conversationId}")
    suspend fun getConversation(
        @Path("conversationId") id: String,
    ): Response<ConversationInfoDTO>

    @POST("messaging/conversations/{conversationId}/receipt")
    suspend fun sendReceipt(
        @Path("conversationId") id: String,
        @Body message: ReceiptRequestBody,
    ): Response<Unit>

    @POST("messaging/conversations/{conversationId}/messages")
    suspend fun sendMessage(
        @Path("conversationId") id: String,
        @Body messageRequestBody: SentMessageRequestBody,
    ): Response<MessageDTO>

    /**
     * This POST sends no body, so the JSON content type is set here as a fixed header.
     */
    @Headers("Content-Type: application/json")
    @POST("messaging/conversations/{conversationId}/archive")
    suspend fun archiveConversation(
        @Path("conversationId") conversationId: String,
    ): Response<Unit>

    /**
     * Sent as multipart form data. The caller builds both parts, including their part names,
     * before calling.
     */
    @Multipart
    @POST("messaging/conversations/{conversationId}/sendImage")
    suspend fun sendImage(
        @Path("conversationId") conversationId: String,
        @Part id: MultipartBody.Part,
        @Part image: MultipartBody.Part,
    ): Response<Unit>
}
