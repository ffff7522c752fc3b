/*
 * Fetches the filters and category suggestions for a search from the GraphQL API and maps them
 * into a FilterWithCategories. The body is passed to simpleNetworkRequest together with the
 * connection checker. It turns the parameters into optional query variables and runs
 * UpdateFiltersQuery. A response without listings data, or with any errors, becomes
 * Result.failure; otherwise the result carries the mapped filters, total count, search token and
 * categories.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.catalog.UpdateFiltersQuery
import ch.tutti.catalog.data.datasource.remote.extensions.isNotEmpty
import ch.tutti.catalog.data.datasource.remote.extensions.isNotEmpty
import ch.tutti.catalog.data.datasource.remote.mappers.asIntervalFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asLocationFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asMultiSelectFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asPricingFilter
import ch.tutti.catalog.data.datasource.remote.mappers.asSingleSelectFilter
import ch.tutti.catalog.data.datasource.remote.mappers.buildConstraints
import ch.tutti.catalog.data.datasource.remote.mappers.toEntityObject
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.common_domain.entities.FilterWithCategories
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.core.extensions.exhaustive
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional

internal class FetchFiltersNetworkRequest(
    private val connectionChecker: ConnectionChecker,
    private val apolloClient: ApolloClient
) : NetworkRequest<FilterWithCategories, UpdateFilterParams> by simpleNetworkRequest({ params ->
    val query = Optional.presentIfNotNull(params.query?.value?.takeIf { it.isNotEmpty() })
    /**
     * Null or empty values become Optional.Absent, so the variable is left out of the query
     * instead of being sent empty; the same applies to query above and categoryId below.
     */
    val filter = Optional.presentIfNotNull(params.filter?.buildConstraints()?.takeIf { it.isNotEmpty() })
    val categoryId = Optional.presentIfNotNull(params.categoryId?.value?.takeIf { it.isNotEmpty() })
    val response = apolloClient.query(UpdateFiltersQuery(categoryId, query, filter)).execute()
    val searchListings = response.data?.searchListingsByQuery
    when {
        // A response that has data but also reports errors is still a failure. If data is missing
        // and there are no errors, the message is null and the Throwable has no message.
        searchListings == null || response.hasErrors() -> {
            val errorMessage = response.errors?.joinToString(",") { it.message }
            Result.failure(Throwable(errorMessage))
        }

        else -> {
            // The count may be null; it falls back to 0 when the Filter is built.
            val itemsCount = searchListings.listings.totalCount
            val searchToken = SearchToken(searchListings.searchToken)
            val items = mutableListOf<FilterItem>()
            val selectedCategory = searchListings.selectedCategory?.toEntityObject()
            // Null entries are dropped, and a missing list yields an empty one rather than null.
            val categories =
                searchListings.suggestedCategories?.mapNotNull { it?.toEntityObject() }
                    ?: emptyList()
            // Filters of an unknown type are skipped
            searchListings.filters?.forEach { filter ->
                if (filter != null) {
                    // Each known type name goes to its own mapper. A mapper that returns null
                    // drops that filter, and null entries in the list are skipped before this
                    // point.
                    when (filter.__typename) {
                        "ListingSingleSelectFilter" -> filter.asSingleSelectFilter()?.let(items::add)
                        "ListingLocationFilter" -> filter.asLocationFilter()?.let(items::add)
                        "ListingIntervalFilter" -> filter.asIntervalFilter()?.let(items::add)
                        "ListingMultiSelectFilter" -> filter.asMultiSelectFilter()?.let(items::add)
                        "ListingPricingFilter" -> filter.asPricingFilter()?.let(items::add)
                        else -> null
                    }.exhaustive
                }
            }
            // Items keep the order in which the server listed the filters that mapped
            // successfully.
            Result.success(
                FilterWithCategories(
                    Filter(
                        items = items,
                        totalResults = itemsCount ?: 0,
                        searchToken = searchToken
                    ),
                    selectedCategory = selectedCategory,
                    recommendedCategories = categories,
                )
            )
        }
    }
}, connectionChecker = connectionChecker)
