/*
 * Resolves a postcode to coordinates by first asking the postcode lookup on `locationApi`, then
 * geocoding the free-text fallback address if that fails. Both requests are subscribed on the io
 * scheduler. A failure of the first request is logged and replaced by the second. A failure of the
 * second is logged and passed on to the subscriber.
 */
package ch.tutti.data.repository.location

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.GoogleMapsLocationApi
import ch.tutti.data.api.LocationApi
import ch.tutti.data.model.location.AddressResponse
import ch.tutti.data.model.location.PostCode
import io.reactivex.Single

class LocationDataSource(
    private val locationApi: LocationApi,
    private val googleLocationApi: GoogleMapsLocationApi,
    private val schedulers: AppSchedulers,
) : LocationRepository {

    private val logger = createLogger()

    override fun getCoordinates(
        postCode: Int,
        fallbackAddress: String,
        fallbackLanguage: String,
    ): Single<AddressResponse> {
        // The primary result is always marked inexact, and it carries the caller's fallback
        // address rather than anything from the response.
        return locationApi.getCoordinates(PostCode(postCode))
            .subscribeOn(schedulers.io)
            .map { coordinates ->
                AddressResponse(
                    latitude = coordinates.latitude,
                    longitude = coordinates.longitude,
                    formattedAddress = fallbackAddress,
                    isExact = false,
                )
            }.doOnError {
                logger.debug("Error when trying to fetch the coordinates from marketplace.example API. postcode = $postCode", it)
            }.onErrorResumeNext {
                // Any error upstream, whether from the request or the mapping, switches to the
                // geocoding call. An empty `results` list makes `results[0]` throw, so the
                // returned Single errors.
                googleLocationApi.getLocation(fallbackAddress, fallbackLanguage)
                    .subscribeOn(schedulers.io)
                    .map { response ->
                        response.results[0].geometry
                    }.map { geometry ->
                        AddressResponse(
                            latitude = geometry.location.latitude,
                            longitude = geometry.location.longitude,
                            formattedAddress = fallbackAddress,
                            isExact = geometry.locationType != "APPROXIMATE",
                        )
                    }.doOnError { error ->
                        logger.debug("Error when trying to fetch the coordinates using google maps API", error)
                    }
            }
    }
}
