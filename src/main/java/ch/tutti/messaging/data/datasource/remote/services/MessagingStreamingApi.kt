/*
 * Declares long-lived GET streams for the conversation list, one conversation's messages from an
 * offset, and status. @Streaming returns the raw body without buffering it, so the caller reads it
 * incrementally and must close it.
 */
package ch.tutti.messaging.data.datasource.remote.services

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface MessagingStreamingApi {

    @GET("messaging/stream/conversations")
    @Streaming
    suspend fun streamConversations(): ResponseBody

    @Streaming
    @GET("messaging/stream/conversations/{conversationId}/messages")
    suspend fun streamMessages(
        @Path("conversationId") id: String,
        @Query("offset")
        offset: Int = 0,
    ): ResponseBody

    @GET("messaging/stream/status")
    @Streaming
    suspend fun streamStatus(): ResponseBody
}
