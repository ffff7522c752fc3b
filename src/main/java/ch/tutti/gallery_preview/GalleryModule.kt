/*
 * Koin definitions for the gallery: one shared Rx ad placement fetcher, a fresh wrapper around it
 * for each request, and the view model.
 */
package ch.tutti.gallery_preview

import android.content.Context

import ch.tutti.gallery_preview.domain.usecases.FetchGalleryAdPlacements
import ch.tutti.gallery_preview.domain.usecases.FetchGalleryAdPlacementsRx
import ch.tutti.gallery_preview.ui.GalleryViewModel

import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val galleryModule = module {
    single {
        FetchGalleryAdPlacementsRx(
            legacyDfpProxy = get(),
            getHasAdvertisementsRx = get(),
            schedulers = get(),
        )
    }
    // Each injection gets a new instance, and every one wraps the same shared Rx fetcher.
    factory {
        FetchGalleryAdPlacements(
            fetchGalleryAdPlacementsRx = get(),
        )
    }
    // Resolving this needs a Context parameter, which is passed on to build the banner ad loader.
    factory { (context: Context) ->
        GalleryViewModel(
            galleryTracker = get(),
            fetchGalleryAdPlacements = get(),
            getHasAdvertisements = get(),
            bannerAdLoader = get { parametersOf(context) },
            savedStateHandle = get(),
        )
    }
}
