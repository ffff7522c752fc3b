/*
 * Registers the product detail page's Koin bindings for use cases, view models, resource helpers
 * and a tracker. Each bare get() is resolved by the parameter type of the constructor slot it
 * fills, so a changed constructor signature needs a matching binding somewhere in the graph.
 * Factory entries build a new instance on every lookup, single entries keep one instance for all
 * consumers, and viewModel entries keep one instance per requesting ViewModelStore owner.
 */
package ch.tutti.pdp

import android.content.Context
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.pdp.domain.BeagleItemDetailMapper
import ch.tutti.pdp.domain.FetchDetailsAdPlacements
import ch.tutti.pdp.domain.FetchDetailsAdPlacementsRx
import ch.tutti.pdp.domain.FetchPhoneNumber
import ch.tutti.pdp.domain.FetchPhoneNumberRx
import ch.tutti.pdp.domain.GetAggregatedContentLaunchAction
import ch.tutti.pdp.domain.GetShouldShowPdpNativeAds
import ch.tutti.pdp.domain.GetShouldShowPdpNativeAdsRx
import ch.tutti.pdp.domain.HandleItemFavoriteEvents
import ch.tutti.pdp.domain.PdpTracker
import ch.tutti.pdp.ui.BannerResourcesProvider
import ch.tutti.pdp.ui.DetailsPagerViewModel
import ch.tutti.pdp.ui.DetailsResources
import ch.tutti.pdp.ui.DetailsViewModel
import ch.tutti.pdp.ui.external.ExternalPlatformsViewModel
import ch.tutti.pdp.ui.phone.PhoneOptionsViewModel
import ch.tutti.pdp.ui.specs.DetailsSpecsExtractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val pdpModule = module {

    // A new instance is built on every lookup, wrapping whatever RemoteConfigRepository the wider
    // graph binds.
    factory { GetShouldShowPdpNativeAdsRx(get<RemoteConfigRepository>()) }
    factory { GetShouldShowPdpNativeAds(get()) }

    factory { HandleItemFavoriteEvents(get(), get()) }

    // The context is forwarded to the banner resources and ad loaders
    viewModel { (context: Context) ->
        DetailsViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(context) },
            get { parametersOf(context) },
            get { parametersOf(context) },
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        DetailsPagerViewModel(
            get(),
            get(),
            get(),
        )
    }

    viewModel { PhoneOptionsViewModel() }

    viewModel {
        ExternalPlatformsViewModel(get())
    }

    factory {
        // Reads Context from the graph instead of from a call parameter, unlike the
        // DetailsViewModel entry, so a Context binding must already exist.
        DetailsResources(get<Context>())
    }

    // Declared single, so every consumer shares one instance and any state it holds, while
    // FetchDetailsAdPlacements below is rebuilt on each lookup.
    single { FetchDetailsAdPlacementsRx(get(), get(), get(), get()) }
    factory { FetchDetailsAdPlacements(get()) }
    factory { FetchPhoneNumberRx(get()) }
    factory { FetchPhoneNumber(get()) }
    factory { BannerResourcesProvider() }
    factory { GetAggregatedContentLaunchAction(get()) }
    factory { DetailsSpecsExtractor() }
    factory { BeagleItemDetailMapper(get(), get()) }
    // Declared single, so every consumer that requests the tracker receives the same instance.
    single { PdpTracker(get(), get(), get(), get(), get(), get()) }
}
