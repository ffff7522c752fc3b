/*
 * Wires the catalog feature into Koin, from one shared Apollo client through network requests,
 * data sources and repositories up to use cases and view models. Clients, requests, data sources
 * and repositories are `single`, so every consumer shares one instance, while use cases, mappers,
 * trackers and view models are factories that build a fresh object on each injection. The four
 * network requests all bind the same erased type `NetworkRequest`, so they are told apart only by
 * their string qualifiers. Those qualifiers must match the `get(named(...))` calls in the data
 * sources exactly, or resolution fails when the dependency is first requested.
 */
package ch.tutti.catalog

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import ch.tutti.catalog.data.createApolloClient
import ch.tutti.catalog.data.datasource.local.LastSearchLocalDataSource
import ch.tutti.catalog.data.datasource.local.LastSearchLocalDataSourceImpl
import ch.tutti.catalog.data.datasource.remote.FetchFiltersNetworkRequest
import ch.tutti.catalog.data.datasource.remote.GetListingDetailsNetworkRequest
import ch.tutti.catalog.data.datasource.remote.ListingsRemoteDataSource
import ch.tutti.catalog.data.datasource.remote.ListingsRemoteDataSourceImpl
import ch.tutti.catalog.data.datasource.remote.LocalityRemoteDataSource
import ch.tutti.catalog.data.datasource.remote.LocalityRemoteDataSourceImpl
import ch.tutti.catalog.data.datasource.remote.GetListingDetailsParams
import ch.tutti.catalog.data.datasource.remote.SearchListingsNetworkRequest
import ch.tutti.catalog.data.datasource.remote.SearchListingsParams
import ch.tutti.catalog.data.datasource.remote.SearchLocalitiesParams
import ch.tutti.catalog.data.datasource.remote.UpdateFilterParams
import ch.tutti.common_domain.entities.FilterWithCategories
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.SearchResult
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.catalog.data.datasource.remote.SearchLocalitiesNetworkRequest
import ch.tutti.catalog.data.repository.listings.ListingsRepositoryImpl
import ch.tutti.catalog.data.repository.locality.LocalityDataProvider
import ch.tutti.catalog.domain.repositories.LocalityRepository
import ch.tutti.catalog.domain.usecases.filter.AreFilterValuesSet
import ch.tutti.catalog.domain.usecases.filter.FetchCurrentFilter
import ch.tutti.catalog.domain.usecases.filter.FilterItemPayloadMapper
import ch.tutti.catalog.domain.usecases.filter.FilterPanelTracker
import ch.tutti.catalog.domain.usecases.filter.LoadCurrentFilter
import ch.tutti.catalog.domain.usecases.filter.UpdateFilter
import ch.tutti.catalog.domain.usecases.filter.ValidateFilter
import ch.tutti.catalog.domain.usecases.locality.SearchLocalities
import ch.tutti.catalog.domain.usecases.search.GetCurrentSearchToken
import ch.tutti.catalog.domain.usecases.search.GetItemDetails
import ch.tutti.catalog.domain.usecases.search.LoadMoreListings
import ch.tutti.catalog.domain.usecases.search.RefreshSearch
import ch.tutti.catalog.domain.usecases.search.SaveUpdatedFilter
import ch.tutti.catalog.domain.usecases.search.SetPreferredImageSize
import ch.tutti.catalog.ui.filters.FiltersViewModel
import ch.tutti.catalog.ui.localities.SelectLocalitiesScreenViewModel
import ch.tutti.categories.ui.model.MapCategoryUiModel
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.data.network.NetworkRequest
import com.apollographql.apollo3.ApolloClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.core.module.dsl.factoryOf

/**
 * The delegate on a top-level property yields one DataStore per process for this file name. A
 * second active DataStore on the same file makes DataStore throw, so this property must stay the
 * only place that opens it.
 */
private val Context.searchDataStore: DataStore<Preferences> by preferencesDataStore(name = "search-preferences")

public val catalogModule = module {

    // region LayerProviders
    single<ApolloClient> {
        // `okHttpClient` and `configProvider` are resolved by type from definitions outside this
        // module, so a module providing them must be loaded with this one.
        createApolloClient(
            okHttpClient = get(),
            configProvider = get(),
        )
    }
    // endregion

    // region DataSources
    single<ListingsRemoteDataSource> {
        // Each qualifier picks one of the four `NetworkRequest` singles below. Koin keys
        // definitions by class, and generic arguments are erased, so without the name these four
        // would collide.
        ListingsRemoteDataSourceImpl(
            searchListingsNetworkRequest = get(named("search-listings")),
            fetchFiltersNetworkRequest = get(named("fetch-filters")),
            getListingDetailsNetworkRequest = get(
                named("listing-details"),
            ),
        )
    }

    single<LastSearchLocalDataSource> {
        // `androidContext()` only works if the Android context was registered when Koin started.
        // The second argument is resolved by type alone.
        LastSearchLocalDataSourceImpl(
            androidContext().searchDataStore,
            get(),
        )
    }
    single<LocalityRemoteDataSource> {
        // The "search-localities" qualifier ties this source to the
        // `SearchLocalitiesNetworkRequest` single.
        LocalityRemoteDataSourceImpl(searchLocalitiesNetworkRequest = get(named("search-localities")))
    }
    // endregion

    // region Repositories
    //Listing
    single<ListingsRepository> {
        // The repository pairs remote listing calls with the persisted last search. Both sources
        // are singles, so all repository users share that stored state.
        ListingsRepositoryImpl(
            listingsRemoteDataSource = get(),
            lastSearchLocalDataSource = get(),
        )
    }

    //Location
    single<LocalityRepository> {
        // Bound to the `LocalityRepository` interface, so use cases that ask for that interface
        // receive this provider.
        LocalityDataProvider(
            remoteLocalityRemoteDataSource = get(),
        )
    }
    // endregion

    // region Network requests
    single<NetworkRequest<List<Locality>, SearchLocalitiesParams>>(named("search-localities")) {
        // Every network request reuses the single Apollo client and resolves its connection
        // checker by type.
        SearchLocalitiesNetworkRequest(
            apolloClient = get(),
            connectionChecker = get(),
        )
    }

    // Consumed by `ListingsRemoteDataSourceImpl` through the "listing-details" qualifier.
    single<NetworkRequest<CatalogItemDetails, GetListingDetailsParams>>(named("listing-details")) {
        GetListingDetailsNetworkRequest(
            apolloClient = get(),
            connectionChecker = get(),
        )
    }

    // Its parameter type is `UpdateFilterParams` even though the qualifier reads "fetch-filters".
    // Only the qualifier and the erased class matter for lookup.
    single<NetworkRequest<FilterWithCategories, UpdateFilterParams>>(named("fetch-filters")) {
        FetchFiltersNetworkRequest(
            connectionChecker = get(),
            apolloClient = get(),
        )
    }

    // Registered under "search-listings" for the listings remote data source.
    single<NetworkRequest<SearchResult, SearchListingsParams>>(named("search-listings")) {
        SearchListingsNetworkRequest(
            apolloClient = get(),
            connectionChecker = get(),
        )
    }
    // endregion

    // region Use cases

    //ADS
    factoryOf(::GetItemDetails)

    //SEARCH
    factoryOf(::GetCurrentSearchToken)
    // `factoryOf` resolves each constructor parameter with `get()`, so every dependency of these
    // search use cases must have a definition.
    factoryOf(::RefreshSearch)
    factoryOf(::SaveUpdatedFilter)
    factoryOf(::LoadMoreListings)
    factoryOf(::SetPreferredImageSize)

    //FILTERS
    factoryOf(::LoadCurrentFilter)
    // Filter use cases are factories, so each injection gets a new instance. Any state they need
    // must live in the singleton repositories.
    factoryOf(::UpdateFilter)
    factoryOf(::ValidateFilter)
    factoryOf(::AreFilterValuesSet)
    factoryOf(::FetchCurrentFilter)

    //LOCATIONS
    factoryOf(::SearchLocalities)
    // This mapper sits under the locations heading but is registered like the other factories and
    // can be injected anywhere.
    factoryOf(::FilterItemPayloadMapper)
    // endregion

    // region ViewModels
    factory {
        // The recommended-categories, all-categories and category-panel-tracker dependencies are
        // resolved from definitions outside this module. A new view model is created on each
        // injection.
        FiltersViewModel(
            fetchCurrentFilter = get(),
            updateFilter = get(),
            getCurrentRecommendedCategories = get(),
            getAllCategories = get(),
            mapCategoryUiModel = get(),
            saveUpdatedFilter = get(),
            filterPanelTracker = get(),
            categoryPanelTracker = get(),
        )
    }
    // endregion

    // region Categories
    factoryOf(::MapCategoryUiModel)
    // endregion

    factoryOf(::FilterPanelTracker)

    // Parameters: the preselected localities and the maximum number of localities
    factory { params ->
        SelectLocalitiesScreenViewModel(
            selectedLocalities = params.component1(),
            selectedLocalitiesThreshold = params.component2(),
            searchLocalities = get(),
        )
    }
}
