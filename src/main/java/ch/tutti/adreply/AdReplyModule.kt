/*
 * Wires the ad reply feature into Koin, from the Retrofit API up to the view model. The API feeds
 * a network request that is bound under a name qualifier, and the repository pulls that request
 * in. Definitions resolve lazily, so their order in the block does not matter.
 */
package ch.tutti.adreply

import ch.tutti.adreply.data.datasources.AdReplyApi
import ch.tutti.adreply.data.datasources.AdReplyNetworkRequest
import ch.tutti.adreply.data.repository.AdReplyRepositoryImpl
import ch.tutti.adreply.domain.repository.AdReplyRepository
import ch.tutti.adreply.domain.usecases.SendAdReply
import ch.tutti.adreply.ui.AdReplyTracker
import ch.tutti.adreply.ui.AdReplyViewModel
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.NetworkRequest
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val adReplyModule = module {
    viewModelOf(::AdReplyViewModel)
    factoryOf(::SendAdReply)
    // This is bound as the wildcard NetworkRequest type under the "ad-reply" name, so lookups must
    // pass that same qualifier.
    single<NetworkRequest<*, *>>(qualifier = named("ad-reply")) {
        AdReplyNetworkRequest(
            api = get(),
            connectionChecker = get(),
            parseNetworkError = get()
        )
    }
    singleOf(::AdReplyTracker)
    // The qualifier here must match the one on the network request binding above.
    single<AdReplyRepository> {
        AdReplyRepositoryImpl(
            adReplyNetworkRequest = get(qualifier = named("ad-reply"))
        )
    }
    // The rate limiter from the container is applied to the shared Retrofit instance before the
    // API service is created.
    single<AdReplyApi> {
        get<Retrofit>().addRateLimitToRetrofit(
            rateLimiter = get()
        ).create(AdReplyApi::class.java)
    }
}
