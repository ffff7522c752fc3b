/*
 * Requests an item's phone number by sending the item id and phone hash as query parameters, and
 * returns the raw Response.
 */
package ch.tutti.data.api

import ch.tutti.data.api.response.PhoneNumberDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ListingsApiLegacy {

    @GET("item/phoneview.json")
    suspend fun phoneNumber(
        @Query("item_id") id: String,
        @Query("phone_hash") phoneHash: String
    ): Response<PhoneNumberDTO>
}
