/*
 * Reads the user's saved searches and their notification state, and adds or deletes saved searches
 * through form posts. The two reads take no arguments. Add and delete get all their form fields
 * from a caller-built map.
 */
package ch.tutti.data.api

import ch.tutti.data.api.response.SavedSearchUpdate
import ch.tutti.data.api.response.UserSavedSearches
import ch.tutti.common_domain.entities.status.VersionTokenDto
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface SavedSearchesApi {

    @GET("my_saved_searches.json")
    fun getSavedSearches(): Single<UserSavedSearches>

    @GET("my_saved_searches/notifications.json")
    fun getSavedSearchesUpdate(): Single<SavedSearchUpdate>

    /**
     * Add and delete both return a VersionTokenDto; callers choose the fields they send through
     * params.
     */
    @FormUrlEncoded
    @POST("my_saved_searches/add.json")
    fun createSavedSearch(@FieldMap params: Map<String, String>): Single<VersionTokenDto>

    @FormUrlEncoded
    @POST("my_saved_searches/delete.json")
    fun deleteSavedSearch(@FieldMap params: Map<String, String>): Single<VersionTokenDto>
}
