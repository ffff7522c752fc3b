/*
 * Retrofit call fetching the account's paywall; the relative path resolves against the base URL.
 */
package ch.tutti.data.api.account

import ch.tutti.data.model.profile.MyPaywallDto
import retrofit2.Response
import retrofit2.http.GET

interface PaywallApi {
    @GET(value = "account/myPaywall")
    suspend fun fetchMyPaywall(): Response<MyPaywallDto>
}
