/*
 * Turns search parameters into one of two GraphQL queries, runs it with Apollo and maps the reply
 * into a domain SearchResult. The class hands its NetworkRequest work to simpleNetworkRequest,
 * giving it this mapping lambda and the connection checker. Parameters search by category, text
 * and filters, or by a saved token. Both kinds share the cursor, sort, image-height and placements
 * arguments. The reply is read through the Data type of the same query, and any missing data or
 * GraphQL error becomes a failed Result.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.catalog.SearchListingsByQuery
import ch.tutti.catalog.SearchListingsByTokenQuery
import ch.tutti.catalog.data.datasource.remote.extensions.isNotEmpty
import ch.tutti.catalog.data.datasource.remote.mappers.asIntervalFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asLocationFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asMultiSelectFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asPricingFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asSingleSelectFilter
import ch.tutti.catalog.data.datasource.remote.mappers.buildConstraints
import ch.tutti.catalog.data.datasource.remote.mappers.toEntityObject
import ch.tutti.catalog.data.datasource.remote.mappers.toGalleryItems
import ch.tutti.catalog.data.datasource.remote.mappers.toListingItems
import ch.tutti.catalog.data.datasource.remote.mappers.toPlacements
import ch.tutti.common_domain.entities.Cursor
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.common_domain.entities.Placements
import ch.tutti.common_domain.entities.SearchPageInfo
import ch.tutti.common_domain.entities.SearchResult
import ch.tutti.common_domain.entities.SortingDirection
import ch.tutti.common_domain.entities.SortingMode
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.core.extensions.exhaustive
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.graphql_tutti.type.ListingSortMode
import ch.tutti.graphql_tutti.type.PlacementsAdVariant
import ch.tutti.graphql_tutti.type.SortDirection

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query

internal class SearchListingsNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<SearchResult, SearchListingsParams> by simpleNetworkRequest<SearchResult, SearchListingsParams>(
    { params ->

        val query: Query<*> = when (params) {
            is SearchListingsByQueryParams -> {
                // A null filter, or one whose constraints come out empty, gives null, so the
                // constraints argument is left out rather than sent empty.
                val constraints = params.filter
                    .takeIf { it != null }
                    ?.buildConstraints()
                    ?.takeIf { it.isNotEmpty() }

                // Each text argument is sent only when it is non-null and non-empty. For example,
                // a categoryId of "" becomes Optional.Absent, just as null does. The placements
                // variant is sent only when placements are requested.
                SearchListingsByQuery(
                    categoryId = Optional.presentIfNotNull(params.categoryId?.value.takeIf { !it.isNullOrEmpty() }),
                    query = Optional.presentIfNotNull(params.query?.value.takeIf { !it.isNullOrEmpty() }),
                    constraints = Optional.presentIfNotNull(constraints),
                    cursor = Optional.presentIfNotNull(params.cursor?.value.takeIf { !it.isNullOrEmpty() }),
                    sort = params.searchSortArguments.sortingMode.toDTO(),
                    direction = params.searchSortArguments.sortingDirection.toDTO(),
                    imageHeight = Optional.presentIfNotNull(params.searchImageArguments?.imageHeight?.value),
                    includePlacements = params.searchPlacementsArguments.includePlacements,
                    includeExtraInfo = params.includeExtraInfo,
                    placementsVariant = Optional.presentIfNotNull(
                        if (params.searchPlacementsArguments.includePlacements) PlacementsAdVariant.SMG else null
                    ),
                )
            }

            is SearchListingsByTokenParams -> SearchListingsByTokenQuery(
                token = params.searchToken.value,
                cursor = Optional.presentIfNotNull(params.cursor?.value.takeIf { !it.isNullOrEmpty() }),
                sort = params.searchSortArguments.sortingMode.toDTO(),
                direction = params.searchSortArguments.sortingDirection.toDTO(),
                imageHeight = Optional.presentIfNotNull(params.searchImageArguments?.imageHeight?.value),
                includePlacements = params.searchPlacementsArguments.includePlacements,
                includeExtraInfo = params.includeExtraInfo,
                placementsVariant = Optional.presentIfNotNull(
                    if (params.searchPlacementsArguments.includePlacements) PlacementsAdVariant.SMG else null
                ),
            )
        }.exhaustive

        /**
         * GraphQL errors come back in response.errors and are checked together with the data
         * below.
         */
        val response = apolloClient.query(query).execute()

        val searchData = response.data

        /**
         * The branch must match the one that built the query, because each query has its own Data
         * type.
         */
        val searchResultFields = when (params) {
            is SearchListingsByQueryParams -> {
                // Access through SearchListingsByQuery.Data
                (searchData as SearchListingsByQuery.Data?)?.searchListingsByQuery?.listingsSearchResultFields
            }
            is SearchListingsByTokenParams -> {
                // Access through SearchListingsByTokenQuery.Data
                (searchData as SearchListingsByTokenQuery.Data?)?.searchListingsByToken?.listingsSearchResultFields
            }
        }.exhaustive

        if (searchData != null && searchResultFields != null && response.hasErrors().not()) {
            // The casts above accept missing data, so the fields are read only when they are
            // present and the response has no errors.
            val listingItems = searchResultFields.listings.toListingItems()
            // The count may be null, and both the filter and the result fall back to 0 for it.
            val totalCount = searchResultFields.listings.totalCount
            // A missing gallery section gives an empty list rather than null.
            val galleryItems = searchResultFields.galleryListings?.toGalleryItems() ?: emptyList()
            // Null entries are dropped, and a missing list becomes empty.
            val suggestedCategories = searchResultFields.suggestedCategories
                ?.mapNotNull { it?.toEntityObject() }
                .orEmpty()
            // Without placements in the reply, the shared empty Placements is used.
            val placements = searchResultFields.listings.placements
                ?.toPlacements()
                ?: EMPTY_PLACEMENTS
            val selectedCategory = searchResultFields.selectedCategory?.toEntityObject()
            // The reply's endCursor and hasNextPage tell the caller where the next page starts.
            val pageInfo = SearchPageInfo(
                cursor = Cursor(searchResultFields.listings.pageInfo.endCursor),
                hasNextPage = searchResultFields.listings.pageInfo.hasNextPage,
            )
            // The name is fully qualified because Query here would mean Apollo's imported type.
            val query = searchResultFields.query?.let { ch.tutti.common_domain.entities.search.Query(it) }
            val searchToken = searchResultFields.searchToken?.let { SearchToken(it) }
            val filterList: MutableList<FilterItem> = mutableListOf()
            // Filters are mapped by their GraphQL __typename, and their order is kept. Null
            // entries, unknown typenames and mappers that return null add nothing.
            searchResultFields.filters?.forEach { filter ->
                if (filter != null) {
                    when (filter.__typename) {
                        "ListingPricingFilter" -> filter.asPricingFilter()?.let { filterList.add(it) }
                        "ListingMultiSelectFilter" -> filter.asMultiSelectFilter()?.let { filterList.add(it) }
                        "ListingIntervalFilter" -> filter.asIntervalFilter()?.let { filterList.add(it) }
                        "ListingLocationFilter" -> filter.asLocationFilter()?.let { filterList.add(it) }
                        "ListingSingleSelectFilter" -> filter.asSingleSelectFilter()?.let { filterList.add(it) }
                    }
                }
            }
            // The filter carries the same total as the result, so a missing count shows as 0 in
            // both.
            val filter = Filter(items = filterList, totalResults = totalCount ?: 0, searchToken = searchToken)

            Result.success(
                SearchResult(
                    listings = listingItems,
                    totalListingsCount = totalCount ?: 0,
                    galleryListings = galleryItems,
                    recommendedCategories = suggestedCategories,
                    selectedCategory = selectedCategory,
                    placements = placements,
                    searchPageInfo = pageInfo,
                    filter = filter,
                    query = query,
                    searchToken = searchToken,
                )
            )
        } else {
            // All error messages are joined with commas. If there are no errors, for example when
            // only the data is missing, the message is null.
            val errorMessage = response.errors?.joinToString(",") { it.message }
            Result.failure(Throwable(errorMessage))
        }
    },
    connectionChecker = connectionChecker,
)

/**
 * One shared instance with no entries, used whenever the reply has no placements.
 */
private val EMPTY_PLACEMENTS = Placements(emptyMap(), emptyList())

/**
 * Maps the domain sort mode one-to-one onto the GraphQL enum.
 */
private fun SortingMode.toDTO() = when (this) {
    SortingMode.TIMESTAMP -> ListingSortMode.TIMESTAMP
    SortingMode.RELEVANCE -> ListingSortMode.RELEVANCE
    SortingMode.PRICE -> ListingSortMode.PRICE
}.exhaustive

/**
 * Maps the domain direction one-to-one onto the GraphQL enum.
 */
private fun SortingDirection.toDTO() = when (this) {
    SortingDirection.ASCENDING -> SortDirection.ASCENDING
    SortingDirection.DESCENDING -> SortDirection.DESCENDING
}.exhaustive
