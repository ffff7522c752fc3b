/*
 * Fetches search listings from a caller-built query map, one item's details by id, and an item's
 * phone number by id and hash.
 */
package ch.tutti.data.api

import ch.tutti.data.api.response.ListingResult
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.PhoneNumber
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ListingsApi {

    @GET("list.json")
    fun list(@QueryMap params: Map<String, String>): Single<ListingResult>

    @GET("item/view.json")
    fun details(@Query("item_id") id: String): Single<Item>

    /**
     * Neither parameter is nullable, so both item_id and phone_hash are always sent.
     */
    @GET("item/phoneview.json")
    fun phoneNumber(@Query("item_id") id: String, @Query("phone_hash") phoneHash: String): Single<PhoneNumber>
}
