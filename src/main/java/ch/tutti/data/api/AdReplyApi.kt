/*
 * Posts a reply to an item as form fields taken from the caller's map, and emits the decoded
 * MessageWithPublicAccountId once.
 */
package ch.tutti.data.api

import ch.tutti.data.model.MessageWithPublicAccountId
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AdReplyApi {

    @FormUrlEncoded
    @POST("item/reply.json")
    fun reply(@FieldMap params: Map<String, String>): Single<MessageWithPublicAccountId>

}
