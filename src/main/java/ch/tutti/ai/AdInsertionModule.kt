/*
 * Registers Koin factories for the ad-saved screen's view model and its use cases, so each
 * resolution builds a new instance. Callers pass a Context, and for the view model also a
 * ConfirmationInfo. These are forwarded through parametersOf to the resources and survey-link
 * factories, while repositories and schedulers are resolved from other modules.
 */
package ch.tutti.ai

import android.content.Context
import ch.tutti.ai.domain.FetchAdPlacements
import ch.tutti.ai.domain.LoadSurveyLink
import ch.tutti.ai.domain.MapConfirmationResponse
import ch.tutti.ai.model.ConfirmationInfo
import ch.tutti.ai.viewmodel.AdSavedViewModel
import ch.tutti.catalog.listings.domain.GetHasAdvertisements
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.repository.banner.DfpRepository
import ch.tutti.data.repository.rating.AppRatingRepository
import ch.tutti.data.repository.subscription.SubscriptionRepository
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

@Suppress("LongMethod")
val adInsertionModule: Module = module {

    // Bound to the AdInsertedResources interface so the get calls below, typed by that interface,
    // find this provider.
    factory<AdInsertedResources> { (context: Context) -> AdInsertedResourcesProvider(context = context) }

    factory { (context: Context) ->
        MapConfirmationResponse(resources = get<AdInsertedResources> { parametersOf(context) })
    }

    factory { (confirmationInfo: ConfirmationInfo) ->
        LoadSurveyLink(
            confirmationInfo = confirmationInfo,
            subscriptionRepository = get(),
            remoteConfigRepository = get(),
            schedulers = get(),
        )
    }

    factory {
        FetchAdPlacements(
            dfpRepository = get(),
            getHasAdvertisements = get(),
            schedulers = get(),
        )
    }

    // Callers must pass parametersOf(context, confirmationInfo) in this order, because the
    // destructured lambda reads the parameters by position.
    factory { (context: Context, confirmationInfo: ConfirmationInfo) ->
        AdSavedViewModel(
            confirmationInfo = confirmationInfo,
            mapConfirmationResponse = MapConfirmationResponse(resources = get<AdInsertedResources> { parametersOf(context) }),
            loadSurveyLink = get<LoadSurveyLink> { parametersOf(confirmationInfo) },
            fetchAdPlacements = get(),
            appRatingRepository = get(),
            schedulers = get(),
        )
    }
}
