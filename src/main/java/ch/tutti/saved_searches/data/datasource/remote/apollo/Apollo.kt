/*
 * Builds the Apollo client that sends GraphQL calls through the given OkHttp client with one added
 * interceptor.
 */
package ch.tutti.saved_searches.data.datasource.remote.apollo

import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.api.network.interceptor.AuthenticationExceptionApolloInterceptor
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import okhttp3.OkHttpClient

internal fun createApolloClient(okHttpClient: OkHttpClient, configProvider: ApiConfigProvider): ApolloClient = ApolloClient.Builder()
    .serverUrl(configProvider.config.baseUrl + "graphql")
    .okHttpClient(okHttpClient)
    .addInterceptor(AuthenticationExceptionApolloInterceptor())
    .build()
