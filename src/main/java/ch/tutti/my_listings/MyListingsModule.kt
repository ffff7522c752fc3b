/*
 * Wires the my-listings feature into Koin: view models, use cases, network requests, the
 * repository and the Retrofit API. The fetch, delete, renew, pause and activate requests are
 * singletons that all share the type NetworkRequest<*, *>, so each is told apart by a string
 * qualifier, and the repository pulls them back by those same names. The repository is also
 * exposed under a named ClearableRepository binding. The API is created from a Retrofit instance
 * resolved from the wider graph. Use cases and the tracker are factories, so each lookup builds a
 * new instance.
 */
package ch.tutti.my_listings

import ch.tutti.common_domain.repositories.ClearableRepository
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.common_domain.usecases.my_listings.DeleteListing
import ch.tutti.common_domain.usecases.my_listings.PauseListing
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.NetworkRequest
import ch.tutti.my_listings.data.datasources.ActivateListingNetworkRequest
import ch.tutti.my_listings.data.datasources.DeleteListingNetworkRequest
import ch.tutti.my_listings.data.datasources.FetchMyListingsNetworkRequest
import ch.tutti.my_listings.data.datasources.MyListingsApi
import ch.tutti.my_listings.data.datasources.PauseListingNetworkRequest
import ch.tutti.my_listings.data.datasources.RenewListingNetworkRequest
import ch.tutti.my_listings.data.repository.MyListingsRepositoryImpl
import ch.tutti.my_listings.domain.MyListingsTracker
import ch.tutti.my_listings.domain.usecases.ActivateListing
import ch.tutti.my_listings.domain.usecases.FetchMyListings
import ch.tutti.my_listings.domain.usecases.GetMyListings
import ch.tutti.my_listings.domain.usecases.RenewListing
import ch.tutti.my_listings.paywall.PaywallBottomSheetViewModel
import ch.tutti.my_listings.ui.MyListingsViewModel
import ch.tutti.ui.filters.MyListingsFiltersViewModel
import ch.tutti.ui.options.MyListingOptionsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val myListingsModule =
    module {
        // Arguments are matched by position. The explicit type arguments on GetMyListings and
        // MyListingsTracker fix what those two slots resolve to, while the other slots are
        // inferred from the constructor's parameter types.
        viewModel {
            MyListingsViewModel(
                get(),
                get<GetMyListings>(),
                get(),
                get(),
                get(),
                get(),
                get<MyListingsTracker>(),
            )
        }
        viewModel { PaywallBottomSheetViewModel(get()) }

        factory { FetchMyListings(get<MyListingsRepository>(), get()) }
        factory { GetMyListings(get()) }

        // All five requests are bound as NetworkRequest<*, *>, so an unqualified get of that type
        // could not pick one. Renaming a qualifier here without changing the matching get in the
        // repository breaks resolution at runtime.
        single<NetworkRequest<*, *>>(named("fetch-my-listings")) {
            FetchMyListingsNetworkRequest(get(), get(), get())
        }
        single<NetworkRequest<*, *>>(named("delete-listing")) {
            DeleteListingNetworkRequest(get(), get(), get())
        }
        single<NetworkRequest<*, *>>(named("renew-listing")) {
            RenewListingNetworkRequest(get(), get(), get())
        }
        single<NetworkRequest<*, *>>(named("pause-listing")) {
            PauseListingNetworkRequest(get(), get(), get())
        }
        single<NetworkRequest<*, *>>(named("activate-listing")) {
            ActivateListingNetworkRequest(get(), get(), get())
        }

        single<MyListingsRepository> {
            MyListingsRepositoryImpl(
                fetchMyListingsNetworkRequest = get(named("fetch-my-listings")),
                deleteListingNetworkRequest = get(named("delete-listing")),
                pauseListingNetworkRequest = get(named("pause-listing")),
                renewListingNetworkRequest = get(named("renew-listing")),
                activateListingNetworkRequest = get(named("activate-listing")),
            )
        }

        // Returns the existing MyListingsRepository singleton rather than a new object, so
        // clearing through this name affects the same instance injected wherever
        // MyListingsRepository is requested.
        single<ClearableRepository>(named("clearable-my-listings-repository")) {
            get<MyListingsRepository>()
        }

        // addRateLimitToRetrofit is applied to the resolved Retrofit before the interface is
        // created. Being a single, this happens once per container.
        single<MyListingsApi> {
            get<Retrofit>()
                .addRateLimitToRetrofit(get())
                .create(MyListingsApi::class.java)
        }

        viewModel { MyListingOptionsViewModel() }

        viewModel { MyListingsFiltersViewModel() }

        factory { DeleteListing(get(), get(), get()) }
        factory { PauseListing(get(), get(), get()) }
        factory { RenewListing(get(), get()) }
        factory { ActivateListing(get(), get()) }
        factory { MyListingsTracker(get(), get()) }
    }
