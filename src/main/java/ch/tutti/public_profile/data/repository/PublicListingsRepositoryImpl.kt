/*
 * Keeps paged public listings for each profile in one state flow keyed by profile ID, and exposes
 * each profile's entry as a flow. fetchListings pulls a page through the network request. A fresh
 * load replaces the profile's entry, while a load-more reuses the stored next-page token and
 * appends to the entry. Collectors of getListingsForProfileId see each stored update.
 */
package ch.tutti.public_profile.data.repository

import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.data.network.NetworkRequest
import ch.tutti.public_profile.data.datasources.PublicListingsFetchParams
import ch.tutti.public_profile.domain.entity.PublicProfileItems
import ch.tutti.public_profile.domain.repository.PublicListingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update

internal class PublicListingsRepositoryImpl(
    private val fetchPublicListingsNetworkRequest: NetworkRequest<PublicProfileItems, PublicListingsFetchParams>,
) : PublicListingsRepository {

    /**
     * Maps each profile ID to its accumulated pages. Each update replaces the whole map, so the
     * state flow emits a new value.
     */
    private val _listingsFlow = MutableStateFlow<Map<String, PagedList<CatalogItem.ListingItem, String>>>(emptyMap())

    override fun getListingsForProfileId(profileId: String): Flow<PagedList<CatalogItem.ListingItem, String>> {
        // Emits nothing for a profile until its first successful fetch stores an entry.
        return _listingsFlow.mapNotNull { it[profileId] }
    }

    override suspend fun fetchListings(
        profileId: String,
        isLoadMore: Boolean,
        sortType: String?,
    ): Result<List<CatalogItem.ListingItem>> {
        val nextPageToken = if (isLoadMore) {
            // With no stored entry the token is null, so the request is sent without a token.
            _listingsFlow.value[profileId]?.nextPageIdentifier
        } else {
            null
        }

        val result = fetchPublicListingsNetworkRequest.execute(
            PublicListingsFetchParams(
                profileId = profileId,
                searchToken = nextPageToken,
                sortType = sortType,
            )
        )

        return if (result.isSuccess) {
            val networkResponse = result.getOrNull()
            val existingListings = if (isLoadMore) {
                // A fresh load drops earlier pages, so the list restarts from this response.
                _listingsFlow.value[profileId]?.list.orEmpty()
            } else {
                emptyList()
            }

            // Listings already loaded on earlier pages are kept only once
            val allListings = existingListings + (networkResponse?.items ?: emptyList())
            // distinctBy keeps the first occurrence, so an item seen on an earlier page keeps its
            // position and the newer copy is dropped.
            val uniqueListings = allListings.distinctBy { it.id }

            _listingsFlow.update { currentMap ->
                currentMap.toMutableMap().apply {
                    put(
                        profileId,
                        PagedList(
                            list = uniqueListings,
                            nextPageIdentifier = networkResponse?.nextPageToken,
                            isFirstPage = !isLoadMore,
                            totalCount = if (isLoadMore) {
                                // The PagedList argument is built before put runs, so this reads
                                // the old entry. Example: a first page with searchTotal 45 stores
                                // 45, and later load-mores keep 45 instead of taking the new
                                // response's total.
                                this[profileId]?.totalCount ?: 0
                            } else {
                                networkResponse?.searchTotal ?: 0
                            }
                        )
                    )
                }
            }
            Result.success(uniqueListings)
        } else {
            // A failure that carries no exception is still reported as a failure, using a plain
            // Exception.
            Result.failure(result.exceptionOrNull() ?: Exception())
        }
    }
}
