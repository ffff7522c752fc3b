package ch.tutti.public_profile

import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.public_profile.data.datasources.FetchPublicProfileListingsNetworkRequest
import ch.tutti.public_profile.data.datasources.PublicListingsApi
import ch.tutti.public_profile.data.repository.PublicListingsRepositoryImpl
import ch.tutti.public_profile.domain.repository.PublicListingsRepository
import ch.tutti.public_profile.domain.usecases.FetchPublicListings
import ch.tutti.public_profile.domain.usecases.GetPublicListings
import ch.tutti.public_profile.ui.PublicProfileViewModel
import ch.tutti.public_profile.ui.actions.PublicListingsActionsViewModel
import com.squareup.moshi.Moshi
import io.github.resilience4j.ratelimiter.RateLimiter
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModelOf
import retrofit2.Retrofit

val publicListingsModule = module {
  viewModelOf(::PublicProfileViewModel)

  single<NetworkRequest<*, *>>(named("fetch-public-listings")) {
    FetchPublicProfileListingsNetworkRequest(
      api = get<PublicListingsApi>(),
      connectionChecker = get<ConnectionChecker>(),
      moshi = get<Moshi>(),
    )
  }

  single<PublicListingsRepository> {
    PublicListingsRepositoryImpl(
      fetchPublicListingsNetworkRequest = get(named("fetch-public-listings")),
    )
  }

  // factoryOf creates a new use case for each injection, while the repository it depends on stays
  // a single shared instance.
  factoryOf(::GetPublicListings)

  factoryOf(::FetchPublicListings)

  // Built once with the rate limiter attached, so every call through this API goes through that
  // limiter.
  single<PublicListingsApi> {
    get<Retrofit>()
      .addRateLimitToRetrofit(get<RateLimiter>())
      .create(PublicListingsApi::class.java)
  }

  viewModelOf(::PublicListingsActionsViewModel)
}
