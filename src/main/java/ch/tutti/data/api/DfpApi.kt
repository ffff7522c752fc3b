/*
 * Fetches ad placement info for a page as an RxJava Single. Retrofit leaves out item_id when it is
 * null, extra query pairs come from params, and variant has a default.
 */
package ch.tutti.data.api

import ch.tutti.common_domain.entities.placements.DfpPlacementInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface DfpApi {
    @GET("dfp/placements.json")
    fun getDfpPlacements(
        @Query("page") page: String,
        @Query("item_id") itemId: String? = null,
        @QueryMap params: Map<String, String>,
        @Query("variant") variant: String = "smg_advertising"
    ): Single<DfpPlacementInfo>
}
