/*
 * Declares the Retrofit endpoints for the user's own listings: one paged, filterable GET that
 * returns a page of listings, and four form-encoded POSTs that each send one item_id to hide,
 * show, prolong or delete one listing.
 */
package ch.tutti.my_listings.data.datasources

import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.dtos.ResponseMessageDto
import ch.tutti.my_listings.data.dtos.MyItemsListingDto

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MyListingsApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike the relative
     * POST paths. Retrofit leaves out any query parameter whose argument is null.
     */
    @GET("/v10/account/myitems_singletab.json")
    suspend fun loadAds(
        @Query("nextpagetoken") nextPageToken: String?,
        @Query("sp") sort: String?,
        @Query("state") state: String?,
        @Query("q") query: String?,
    ): Response<MyItemsListingDto>

    @FormUrlEncoded
    @POST("account/myitems/hide.json")
    suspend fun pause(@Field("item_id") id: String): Response<ResponseMessageDto>

    @FormUrlEncoded
    @POST("account/myitems/show.json")
    suspend fun activate(@Field("item_id") id: String): Response<ResponseMessageDto>

    @FormUrlEncoded
    @POST("account/myitems/prolong.json")
    suspend fun renew(@Field("item_id") id: String): Response<ResponseMessageDto>

    @FormUrlEncoded
    @POST("account/myitems/delete.json")
    suspend fun delete(
        @Field("item_id") id: String,
        @Field("delete_reason") reason: DeletionReason,
    ): Response<ResponseMessageDto>
}
