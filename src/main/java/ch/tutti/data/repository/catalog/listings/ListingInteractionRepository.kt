/*
 * Contract for fetching a listing's phone number from its id and phone hash.
 */
package ch.tutti.data.repository.catalog.listings

import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber

interface ListingInteractionRepository {
    suspend fun getPhoneNumber(id: String, phoneHash: String): Result<PhoneNumber>
}
