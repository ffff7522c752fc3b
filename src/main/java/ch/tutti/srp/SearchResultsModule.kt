/*
 * Wires the search results screen into Koin, so that every dependency of SearchResultsViewModel
 * can be resolved. A Context given when the view model is requested is passed down a chain:
 * AfsResources, then AfsQuery, then FetchListingsPlacements, then
 * IntersperseAdsIntoSearchResultsFeed, and also to the three ad loaders. GetHasAdvertisementsRx is
 * the only single here. Every other definition is a factory, so each request builds a new
 * instance.
 */
package ch.tutti.srp

import android.content.Context

import ch.tutti.common.TrackingItemMapper
import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.repositories.placements.LegacyDfpProxy
import ch.tutti.common_domain.usecases.GetSearchResultListings
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisementsRx
import ch.tutti.srp.domain.usecases.AfsQuery
import ch.tutti.srp.domain.usecases.BeagleCatalogSearchResultMapper
import ch.tutti.srp.domain.usecases.BeagleItemMapper
import ch.tutti.srp.domain.usecases.CreateSavedSearch
import ch.tutti.srp.domain.usecases.FetchListingsPlacements
import ch.tutti.srp.domain.usecases.FetchMinimumBannerAdContainerHeight
import ch.tutti.srp.domain.usecases.GetCurrentSearchSortArguments
import ch.tutti.srp.domain.usecases.GetSurvey
import ch.tutti.srp.domain.usecases.IntersperseAdsIntoSearchResultsFeed
import ch.tutti.srp.domain.usecases.LegacyDfpProxyImpl
import ch.tutti.srp.domain.usecases.RefreshSurvey
import ch.tutti.srp.domain.usecases.tracker.SearchResultsTracker
import ch.tutti.catalog.listings.AfsResources
import ch.tutti.srp.ui.SearchResultsViewModel

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * With createdAtStart false, nothing is built when the module loads. Each object is built the
 * first time something resolves it.
 */
val searchResultsModule: Module = module(createdAtStart = false) {
    factoryOf(::BeagleCatalogSearchResultMapper)
    factoryOf(::CreateSavedSearch)
    factoryOf(::BeagleItemMapper)
    factoryOf(::TrackingItemMapper)
    // This needs a Context parameter. Any get that leads here, directly or through AfsQuery, must
    // pass the context with parametersOf or the lookup cannot be satisfied.
    factory { (context: Context) -> AfsResources(context) }
    factory { (context: Context) ->
        AfsQuery(afsResources = get { parametersOf(context) })
    }
    // The context is used only to build afsQuery. The repositories and languageManager resolve
    // without parameters.
    factory { (context: Context) ->
        FetchListingsPlacements(
            listingsRepository = get(),
            remoteConfigRepository = get(),
            languageManager = get(),
            afsQuery = get { parametersOf(context) },
        )
    }
    // The context is passed on so that the FetchListingsPlacements it gets has an AfsQuery built
    // from the same Context.
    factory { (context: Context) ->
        IntersperseAdsIntoSearchResultsFeed(
            remoteConfigRepository = get(),
            fetchListingsPlacements = get { parametersOf(context) },
        )
    }

    // singleOf keeps one shared instance for the whole Koin container. GetHasAdvertisements below
    // is rebuilt on each request.
    singleOf(::GetHasAdvertisementsRx)
    factoryOf(::GetHasAdvertisements)
    // The parameters are matched by position, so callers must use parametersOf(context,
    // imageHeight, layoutId) in that order. The view model receives imageHeight.value as
    // listingImagePreferredSize, and the layout id unchanged.
    factory { (context: Context, imageHeight: ImageHeight, nativeAdContentLayoutId: Int) ->
        SearchResultsViewModel(
            getSearchResultListings = get(),
            addToFavorites = get(),
            removeFromFavorites = get(),
            fetchFavoriteIds = get(),
            loadMoreListings = get(),
            refreshSearch = get(),
            refreshSurvey = get(),
            intersperseAdsIntoSearchResultsFeed = get { parametersOf(context) },
            areFilterValuesSet = get(),
            getCurrentQuery = get(),
            getCurrentSearchSortArguments = get(),
            savedStateHandle = get(),
            setPreferredImageSize = get(),
            submitSearch = get(),
            getCurrentSearchToken = get(),
            loadCurrentFilter = get(),
            getSelectedCategory = get(),
            fetchMinimumBannerAdContainerHeight = get(),
            createSavedSearch = get(),
            getSurvey = get(),
            // ad infrastructure
            bannerAdLoader = get { parametersOf(context) },
            searchAdLoader = get { parametersOf(context) },
            nativeAdLoader = get { parametersOf(context) },
            nativeAdSpaceCounter = get(),
            nativeAdContentLayoutId = nativeAdContentLayoutId,
            languageManager = get(),
            getHasAdvertisements = get(),
            refreshSavedSearches = get(),
            getSavedSearches = get(),
            searchResultsTracker = get(),
            listingImagePreferredSize = imageHeight.value,
        )
    }
    // use case
    factory { GetSearchResultListings(get(), get(), get()) }
    factoryOf(::SearchResultsTracker)
    factoryOf(::GetSurvey)
    // With bind, a request for LegacyDfpProxy also resolves to a new LegacyDfpProxyImpl, as well
    // as a request for the impl type itself.
    factoryOf(::LegacyDfpProxyImpl) bind LegacyDfpProxy::class
    factoryOf(::GetCurrentSearchSortArguments)
    factoryOf(::RefreshSurvey)
    factoryOf(::FetchMinimumBannerAdContainerHeight)
}
