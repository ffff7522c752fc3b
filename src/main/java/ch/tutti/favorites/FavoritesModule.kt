/*
 * Registers the favorites feature with Koin, wiring a layered chain: the view model receives its
 * dependencies by injection, use cases reach the repository singleton, and the repository wraps a
 * remote data source built from four qualified network requests over a rate-limited Retrofit API.
 * Definitions resolve lazily, so their order in this block does not matter, only that every
 * requested type and qualifier is registered somewhere.
 */
package ch.tutti.favorites

import ch.tutti.common_domain.entities.favorites.FavoriteId
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.usecases.favorites.AddToFavoriteRx
import ch.tutti.common_domain.usecases.favorites.AddToFavorites
import ch.tutti.common_domain.usecases.favorites.FetchFavoriteIds
import ch.tutti.common_domain.usecases.favorites.FetchFavorites
import ch.tutti.common_domain.usecases.favorites.RemoveFromFavorites
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.NetworkRequest
import ch.tutti.favorites.data.datasources.remote.AddFavoriteNetworkRequest
import ch.tutti.favorites.data.datasources.remote.FavoritesApi
import ch.tutti.favorites.data.datasources.remote.FavoritesRemoteDataSource
import ch.tutti.favorites.data.datasources.remote.FavoritesRemoteDataSourceImpl
import ch.tutti.favorites.data.datasources.remote.FetchFavoritesIdsNetworkRequest
import ch.tutti.favorites.data.datasources.remote.FetchFavoritesNetworkRequest
import ch.tutti.favorites.data.datasources.remote.RemoveFavoriteNetworkRequest
import ch.tutti.favorites.data.repository.FavoritesRepositoryImpl
import ch.tutti.favorites.ui.FavoritesTracker
import ch.tutti.favorites.ui.FavoritesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit

val favoritesModule =
    module {
        // The viewModel DSL ties the instance to the requesting owner's ViewModel lifecycle rather
        // than creating one per injection.
        viewModel { FavoritesViewModel(get(), get(), get(), get()) }

        factory { FetchFavoriteIds(get(), get(), get()) }

        // bind makes this one singleton resolvable as both FavoritesRepositoryImpl and
        // FavoritesRepository.
        single { FavoritesRepositoryImpl(get()) }.bind<FavoritesRepository>()

        single<FavoritesRemoteDataSource> {
            // Each qualifier string here must exactly match one registered below, or resolution
            // fails at runtime when the data source is first requested.
            FavoritesRemoteDataSourceImpl(
                get(named("fetch-favorites")),
                get(named("fetch-favorite-ids")),
                get(named("add-favorite")),
                get(named("remove-favorite")),
            )
        }

        // Qualifiers are required because add and remove share the type NetworkRequest<Unit,
        // FavoriteId>, so unqualified definitions would collide.
        single<NetworkRequest<List<CatalogItem.ListingItem>, Unit>>(named("fetch-favorites")) { FetchFavoritesNetworkRequest(get(), get()) }
        single<NetworkRequest<List<ItemId>, Unit>>(named("fetch-favorite-ids")) { FetchFavoritesIdsNetworkRequest(get(), get()) }
        single<NetworkRequest<Unit, FavoriteId>>(named("add-favorite")) { AddFavoriteNetworkRequest(get(), get()) }
        single<NetworkRequest<Unit, FavoriteId>>(named("remove-favorite")) { RemoveFavoriteNetworkRequest(get(), get()) }

        single<FavoritesApi> {
            // Every request made through FavoritesApi passes through the client returned by
            // addRateLimitToRetrofit.
            get<Retrofit>().addRateLimitToRetrofit(get()).create(FavoritesApi::class.java)
        }

        // Use cases and the tracker are factories, so each injection gets a fresh instance.
        factory { FetchFavorites(get(), get(), get()) }

        factory { AddToFavorites(get(), get(), get(), get(), get()) }

        factory { AddToFavoriteRx(get()) }

        factory { RemoveFromFavorites(get(), get(), get(), get()) }

        factory { FavoritesTracker(get(), get()) }
    }
