/*
 * Fetches featured categories through the injected Apollo client and maps each one to a domain
 * FeaturedCategory. The class delegates its NetworkRequest contract to simpleNetworkRequest,
 * passing it the query lambda and the connection checker. The image height in the params is sent
 * as the query's preferred image size.
 */
package ch.tutti.home.data.network

import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.home.GetFeaturedCategoriesQuery
import com.apollographql.apollo3.ApolloClient

class RefreshFeaturedCategoriesNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<FeaturedCategory>, RefreshFeaturedCategoriesParams> by
simpleNetworkRequest(
    { params ->
        val response =
            apolloClient
                .query(
                    GetFeaturedCategoriesQuery(
                        preferredImageSize = params.preferredImageSize.value,
                    ),
                ).execute()

        val categories = response.data?.categoriesFeatured?.mapNotNull { it?.featuredCategoryFields }

        /**
         * Any GraphQL error fails the whole request, even if data also arrived. When errors is
         * null, the Throwable has a null message.
         */
        if (categories == null || response.hasErrors()) {
            Result.failure(Throwable(response.errors?.joinToString(",") { it.message }))
        } else {
            // Entries without an id, search token or image source are dropped, and the request
            // still succeeds.
            Result.success(categories.mapNotNull { it.toDomain() })
        }
    },
    connectionChecker = connectionChecker,
)
