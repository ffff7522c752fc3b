/*
 * Retrofit endpoint that posts reply fields, form-url-encoded, to item/reply.json and ignores the
 * response body.
 */
package ch.tutti.adreply.data.datasources

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AdReplyApi {
    @FormUrlEncoded
    @POST("item/reply.json")
    suspend fun reply(@FieldMap params: Map<String, String>): Response<Unit>
}
