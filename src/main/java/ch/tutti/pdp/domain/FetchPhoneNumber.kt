/*
 * Resolves a listing's phone number: a number already on the item comes first, then a repository
 * lookup by hash, and otherwise success with null.
 */
package ch.tutti.pdp.domain

import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.data.repository.catalog.listings.ListingInteractionRepository

class FetchPhoneNumber(
    private val listingInteractionRepository: ListingInteractionRepository,
) {
    suspend operator fun invoke(item: Item): Result<PhoneNumber?> =
        if (item.phoneInfo?.number != null) {
            Result.success(item.phoneInfo?.number)
        } else {
            val hash = item.phoneInfo?.hash
            if (hash != null) {
                // The repository's Result, including any failure, is passed through unchanged.
                listingInteractionRepository.getPhoneNumber(item.id.value, hash.value)
            } else {
                Result.success(null)
            }
        }
}
