/*
 * Posts a PostCode body to the geo endpoint and emits the resolved Coordinates once.
 */
package ch.tutti.data.api

import ch.tutti.data.model.location.Coordinates
import ch.tutti.data.model.location.PostCode
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface LocationApi {

    @POST("geo/plz")
    fun getCoordinates(@Body postCode: PostCode): Single<Coordinates>

}
