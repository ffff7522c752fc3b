/*
 * Looks up a phone number by packing id and phoneHash into PhoneNumberParams and passing them to
 * the injected network request, whose Result is returned unchanged.
 */
package ch.tutti.data.repository.catalog.listings

import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.remote.favorites.PhoneNumberParams

internal class ListingInteractionRepositoryImpl(
    private val networkRequest: NetworkRequest<PhoneNumber, PhoneNumberParams>,
) : ListingInteractionRepository {
    override suspend fun getPhoneNumber(id: String, phoneHash: String): Result<PhoneNumber> {
        val params = PhoneNumberParams(id, phoneHash)
        return networkRequest.execute(params)
    }
}
