/*
 * Searches localities by name over GraphQL through Apollo, skipping the given ids, and returns a
 * Result. The class gets its NetworkRequest behaviour by delegating to simpleNetworkRequest, built
 * from this lambda and the connection checker.
 */
package ch.tutti.catalog.data.datasource.remote

import ch.tutti.catalog.SearchLocalitiesQuery
import ch.tutti.catalog.data.datasource.remote.mappers.asLocality
import ch.tutti.common_domain.entities.Locality
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional

class SearchLocalitiesNetworkRequest(
    private val apolloClient: ApolloClient,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<Locality>, SearchLocalitiesParams> by simpleNetworkRequest(
    { params: SearchLocalitiesParams ->
        val response = apolloClient.query(
            SearchLocalitiesQuery(
                search = params.name,
                excludeIds = Optional.presentIfNotNull(
                    params.excludeIds?.map { it.value },
                ),
            ),
        ).execute()

        /**
         * Null entries and entries without locality fields are dropped, and missing data gives an
         * empty list.
         */
        val localities = response.data?.searchLocalities
            ?.mapNotNull { it?.localityFields?.asLocality() }
            .orEmpty()

        /**
         * Any GraphQL error fails the call even when some localities were mapped, and the error
         * messages are joined with commas.
         */
        if (response.hasErrors()) {
            Result.failure(
                Throwable(
                    message = response.errors?.joinToString(",") { it.message },
                ),
            )
        } else {
            Result.success(localities)
        }
    },
    connectionChecker = connectionChecker,
)
