/*
 * Reports an item view by posting the item id as a form-encoded field and returning the raw
 * Response.
 */
package ch.tutti.data.api

import ch.tutti.dtos.ResponseMessageDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ItemViewApi {
    @POST("tracking/item_view.json")
    @FormUrlEncoded
    suspend fun trackItem(@Field("item_id") id: String): Response<ResponseMessageDto>
}
