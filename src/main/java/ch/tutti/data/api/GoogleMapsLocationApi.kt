/*
 * Geocodes an address in a given language. Retrofit appends the address and language query values
 * to the fixed query string already in the path.
 */
package ch.tutti.data.api

import ch.tutti.data.model.location.GoogleAddressResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleMapsLocationApi {

    @GET("geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&sensor=false")
    fun getLocation(@Query("address") address: String, @Query("language") language: String): Single<GoogleAddressResponse>
}
