/*
 * Lists the account's own items page by page and changes a single item's state through form posts.
 * Each of delete, prolong, disable and enable sends only item_id and emits a Message; disable
 * posts to the hide endpoint and enable to the show endpoint.
 */
package ch.tutti.data.api

import ch.tutti.data.api.dto.MyItemsListing
import ch.tutti.data.model.Message
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PersonalAdsApi {

    @GET("account/myitems_singletab.json")
    fun getPersonalItems(@Query("nextpagetoken") page: String?, @Query("sp") orderBy: String?, @Query("state") state: String?): Single<MyItemsListing>

    @FormUrlEncoded
    @POST("account/myitems/delete.json")
    fun delete(@Field("item_id") itemId: String): Single<Message>

    @FormUrlEncoded
    @POST("account/myitems/prolong.json")
    fun prolong(@Field("item_id") itemId: String): Single<Message>

    @FormUrlEncoded
    @POST("account/myitems/hide.json")
    fun disable(@Field("item_id") itemId: String): Single<Message>

    @FormUrlEncoded
    @POST("account/myitems/show.json")
    fun enable(@Field("item_id") itemId: String): Single<Message>
}
