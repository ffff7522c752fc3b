/*
 * Builds the GraphQL client from an injected OkHttp client and the configured base URL,
 * registering adapters so Time and Cursor scalars in responses convert to Kotlin values.
 */
package ch.tutti.search.suggestions.data.network.apollo

import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.graphql_tutti.type.Cursor
import ch.tutti.graphql_tutti.type.Time
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.adapter.DateAdapter
import com.apollographql.apollo3.network.okHttpClient
import okhttp3.OkHttpClient

/**
 * The base URL is concatenated as is, so it must end with a slash: a base ending in api/ yields
 * api/graphql.
 */
fun createApolloClient(
    okHttpClient: OkHttpClient,
    configProvider: ApiConfigProvider
) = ApolloClient.Builder()
    .serverUrl("${configProvider.config.baseUrl}graphql")
    .addCustomScalarAdapter(Time.type, DateAdapter)
    .addCustomScalarAdapter(Cursor.type, ApolloAdapters.cursorAdapter)
    .okHttpClient(okHttpClient)
    .build()
