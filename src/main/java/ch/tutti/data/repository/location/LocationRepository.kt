/*
 * Contract for turning a postcode, with an address and language for fallback, into an
 * `AddressResponse`.
 */
package ch.tutti.data.repository.location

import ch.tutti.data.model.location.AddressResponse
import io.reactivex.Single

interface LocationRepository {
    fun getCoordinates(
        postCode: Int,
        fallbackAddress: String,
        fallbackLanguage: String,
    ): Single<AddressResponse>
}
