/*
 * Builds the GraphQL client, which sends requests through the given OkHttp client to the
 * configured base URL and has custom adapters for the Time and Cursor scalars.
 */
package ch.tutti.catalog.data

import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.graphql_tutti.type.Cursor
import ch.tutti.graphql_tutti.type.Time
import ch.tutti.search.suggestions.data.network.apollo.ApolloAdapters

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.adapter.DateAdapter
import com.apollographql.apollo3.network.okHttpClient

import okhttp3.OkHttpClient

fun createApolloClient(okHttpClient: OkHttpClient, configProvider: ApiConfigProvider) =
    ApolloClient.Builder()
        .serverUrl("${configProvider.config.baseUrl}graphql")
        .addCustomScalarAdapter(Time.type, DateAdapter)
        .addCustomScalarAdapter(Cursor.type, ApolloAdapters.cursorAdapter)
        .okHttpClient(okHttpClient)
        .build()
