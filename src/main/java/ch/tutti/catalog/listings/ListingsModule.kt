/*
 * Wires the listings screen's ad logic, filtering helpers and view models into one Koin module.
 * Definitions that destructure a Context must be resolved with parametersOf(context), and each
 * passes that Context on to its own dependencies. So a call for ListingsViewModel carries the
 * Context down through the ad placement fetchers, the ad controller, AfsQuery and AfsResources.
 * Factories build a new object on every lookup, singles are built once and shared, and view models
 * follow their owner's lifecycle.
 */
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

val listingsModule = module {
    // Both resource factories read their Context from the parameters, so any get of them must
    // supply one.
    factory<AfsResources> { (context: Context) -> AfsResources(context = context) }
    factory<ItemResources> { (context: Context) -> ItemResources(context = context) }

    // AfsQuery takes a fresh LegacyFilter and hands its own Context to AfsResources, since that
    // factory needs it too.
    factory<AfsQuery> { (context: Context) ->
        AfsQuery(
            legacyFilter = get(),
            afsResources = get<AfsResources> { parametersOf(context) }
        )
    }
    // As a single, this is built on the first resolution with that call's Context; later lookups
    // get the same controller and their parameters are not used.
    single<AdController> { (context: Context) ->
        ListingsAdsController(
            languageManager = get(),
            afsQuery = get { parametersOf(context) },
            catalogTracker = get()
        )
    }
    // Both dependencies receive the same Context, so the mapper's timestamp and item resources
    // come from one Context.
    factory<CatalogEventMapper> { (context: Context) ->
        CatalogEventMapper(
            displayTimestamp = get { parametersOf(context) },
            itemResources = get { parametersOf(context) }
        )
    }
    // Both fetchers share the single GetHasAdvertisements and the single AdController, so ad state
    // is common to them.
    single { (context: Context) ->
        FetchListingsAdPlacements(
            dfpRepository = get(),
            getHasAdvertisements = get(),
            populateAdTargetingInfo = get(),
            adController = get { parametersOf(context) },
            remoteConfigRepository = get(),
            schedulers = get()
        )
    }
    // Needs no Context, so it is a plain single without parameters.
    single {
        PopulateAdTargetingInfo(adAuctionRepository = get())
    }
    single { (context: Context) ->
        FetchEmptyListingAdPlacements(
            dfpRepository = get(),
            getHasAdvertisements = get(),
            adController = get { parametersOf(context) },
            schedulers = get()
        )
    }
    single { GetHasAdvertisements(subscriptionRepository = get()) }
    // Each lookup builds a new LegacyFilterProvider, so AfsQuery and RemoveFilter each hold their
    // own instance over the shared filtersAccess.
    factory<LegacyFilter> {
        LegacyFilterProvider(filtersAccess = get())
    }
    factory<RemoveFilter> {
        RemoveFilter(
            searchRepository = get(),
            legacyFilter = get(),
            schedulers = get()
        )
    }

    factory<CategoryResolver> {
        CategoryResolver()
    }

    // The reset handler and the updater both work on filtersAccess and are used together by
    // ListingsFilterViewModel.
    factory<LegacyFiltersResetHandler> {
        LegacyFiltersResetHandler(filtersAccess = get())
    }

    factory<LegacyFiltersUpdater> {
        LegacyFiltersUpdater(
            filtersAccess = get()
        )
    }

    viewModel<ListingsFilterViewModel> {
        ListingsFilterViewModel(
            searchRepository = get(),
            legacyFiltersResetHandler = get(),
            legacyFiltersUpdater = get()
        )
    }

    // ScreenConfig is created inline rather than looked up, so each view model instance gets one
    // built from this Context and the feature flags.
    viewModel<ListingsViewModel> { (context: Context) ->
        ListingsViewModel(
            listingsRepository = get(),
            searchRepository = get(),
            syncUpdatesCount = get(),
            fetchListingsAdPlacements = get { parametersOf(context) },
            fetchEmptyListingAdPlacements = get { parametersOf(context) },
            getHasAdvertisements = get(),
            screenConfig = ScreenConfig.create(
                context = context,
                featureFlagProvider = get()
            ),
            mapCatalogEvent = get { parametersOf(context) },
            handleItemFavoriteEvents = get { parametersOf(context) },
            gravityRepository = get { parametersOf(context) },
            surveyRepository = get(),
            catalogTracker = get(),
            remoteConfigRepository = get(),
            schedulers = get()
        )
    }

    // The Context is needed only to resolve the gravity repository.
    viewModel<SearchQueryViewModel> { (context: Context) ->
        SearchQueryViewModel(
            gravityRepository = get { parametersOf(context) },
            schedulers = get(),
            categoryResolver = get()
        )
    }

    // The notification manager is the only dependency here resolved with the Context.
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
