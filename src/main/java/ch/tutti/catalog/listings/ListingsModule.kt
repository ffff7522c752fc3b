package ch.tutti.catalog.listings

import android.content.Context
import ch.tutti.catalog.listings.controllers.AdController
import ch.tutti.catalog.listings.controllers.ListingsAdsController
import ch.tutti.catalog.listings.domain.AfsQuery
import ch.tutti.catalog.listings.domain.FetchEmptyListingAdPlacements
import ch.tutti.catalog.listings.domain.FetchListingsAdPlacements
import ch.tutti.catalog.listings.domain.GetHasAdvertisements
import ch.tutti.catalog.listings.domain.PopulateAdTargetingInfo
import ch.tutti.catalog.listings.domain.RemoveFilter
import ch.tutti.catalog.listings.event.CatalogEventMapper
import ch.tutti.catalog.listings.model.ScreenConfig
import ch.tutti.catalog.listings.query.SearchQueryViewModel
import ch.tutti.catalog.listings.query.domain.CategoryResolver
import ch.tutti.catalog.listings.query.domain.LegacyFiltersResetHandler
import ch.tutti.catalog.listings.query.domain.LegacyFiltersUpdater
import ch.tutti.filtering.LegacyFilter
import ch.tutti.filtering.LegacyFilterProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Definitions taking a Context parameter must be resolved with parametersOf(context); resolving
 * them with a plain get() fails because the destructured parameter is missing.
 */
val listingsModule = module {
    factory<AfsResources> { (context: Context) -> AfsResources(context = context) }
    factory<ItemResources> { (context: Context) -> ItemResources(context = context) }

    factory<AfsQuery> { (context: Context) ->
        AfsQuery(
            filter = get(),
            resources = get<AfsResources> { parametersOf(context) }
        )
    }
    // Declared single, so the Context passed on the first resolution is kept for the life of the
    // Koin container, and later parametersOf values are ignored for this definition.
    single<AdController> { (context: Context) ->
        ListingsAdsController(
            languageManager = get(),
            afsQuery = get { parametersOf(context) },
            tracker = get()
        )
    }
    factory<CatalogEventMapper> { (context: Context) ->
        CatalogEventMapper(
            timestamp = get { parametersOf(context) },
            resources = get { parametersOf(context) }
        )
    }
    // Also single: the AdController and Context captured on first creation are shared by every
    // later ListingsViewModel, whatever context that caller passes.
    single { (context: Context) ->
        FetchListingsAdPlacements(
            repository = get(),
            hasAdvertisements = get(),
            adTargetingInfo = get(),
            adController = get { parametersOf(context) },
            remoteConfig = get(),
            schedulers = get()
        )
    }
    single {
        PopulateAdTargetingInfo(repository = get())
    }
    // Same single-scope rule as FetchListingsAdPlacements: the first caller's context decides the
    // AdController used here.
    single { (context: Context) ->
        FetchEmptyListingAdPlacements(
            repository = get(),
            hasAdvertisements = get(),
            adController = get { parametersOf(context) },
            schedulers = get()
        )
    }
    single { GetHasAdvertisements(subscriptionRepository = get()) }
    // A factory, so each resolution of LegacyFilter (for example the one RemoveFilter asks for)
    // gets a new LegacyFilterProvider over the shared access dependency.
    factory<LegacyFilter> {
        LegacyFilterProvider(access = get())
    }
    factory<RemoveFilter> {
        RemoveFilter(
            repository = get(),
            legacyFilter = get(),
            schedulers = get()
        )
    }

    factory<CategoryResolver> {
        CategoryResolver()
    }

    factory<LegacyFiltersResetHandler> {
        LegacyFiltersResetHandler(access = get())
    }

    factory<LegacyFiltersUpdater> {
        LegacyFiltersUpdater(
            access = get()
        )
    }

    viewModel<ListingsFilterViewModel> {
        ListingsFilterViewModel(
            repository = get(),
            filtersResetHandler = get(),
            legacyFiltersUpdater = get()
        )
    }

    // The context is forwarded to every Context-parameterised dependency and is also used directly
    // by ScreenConfig.create, so callers must supply it via parametersOf when requesting this view
    // model.
    viewModel<ListingsViewModel> { (context: Context) ->
        ListingsViewModel(
            repository = get(),
            searchRepository = get(),
            syncSavedSearchesUpdatesCount = get(),
            fetchListingsAdPlacements = get { parametersOf(context) },
            fetchEmptyListingAdPlacements = get { parametersOf(context) },
            hasAdvertisements = get(),
            originalConfig = ScreenConfig.create(
                context = context,
                featureFlagProvider = get()
            ),
            catalogEventMapper = get { parametersOf(context) },
            handleItemFavoriteEvents = get { parametersOf(context) },
            gravityRepository = get { parametersOf(context) },
            surveyRepository = get(),
            tracker = get(),
            remoteConfig = get(),
            schedulers = get()
        )
    }

    // The context is needed only to build the gravity repository that this view model receives.
    viewModel<SearchQueryViewModel> { (context: Context) ->
        SearchQueryViewModel(
            gravityRepository = get { parametersOf(context) },
            schedulers = get(),
            categoryResolver = get()
        )
    }

    // The context is passed on only to resolve the notification manager; the other dependencies
    // take no parameters.
    viewModel<ListingsActivityViewModel> { (context: Context) ->
        ListingsActivityViewModel(
            registerDeviceToken = get(),
            preferences = get(),
            notificationManager = get { parametersOf(context) },
            languageManager = get(),
            getRegisteredDeviceToken = get(),
            loadSupportedTopics = get()
        )
    }
}
