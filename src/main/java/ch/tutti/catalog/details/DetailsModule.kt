/*
 * Tells Koin how to build the item details screen's view models, dialogs and use cases.
 * Dependencies tied to an activity are resolved with that activity passed through parametersOf, so
 * the view model gets dialogs and resources bound to its host screen. The ad placement and phone
 * number use cases are built once and shared. A caller asking for DetailsViewModel must supply an
 * Activity parameter, because the definition destructures one.
 */
package ch.tutti.catalog.details

import android.app.Activity
import android.content.Context
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.details.dialog.QuickRepliesView
import ch.tutti.catalog.details.dialog.QuickReplyBottomSheetDialog
import ch.tutti.catalog.details.domain.FetchDetailsAdPlacements
import ch.tutti.catalog.details.domain.FetchPhoneNumber
import ch.tutti.catalog.domain.HandleItemFavoriteEvents
import ch.tutti.catalog.listings.ItemResources
import ch.tutti.catalog.listings.domain.GetHasAdvertisements
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.catalog.GetItem
import ch.tutti.data.domain.catalog.PauseAd
import ch.tutti.data.domain.catalog.RemoveAd
import ch.tutti.data.repository.banner.DfpRepository
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.gravity.GravityRepository
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.resources.ResourcesRepository
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.tracking.ItemStatsRepository
import ch.tutti.li.myads.Contract
import ch.tutti.li.myads.view.dialogs.DeleteFeedbackDialog
import ch.tutti.network.Tracker
import ch.tutti.ui.timestamp.DisplayTimestamp
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val detailsModule: Module = module {

    // The activity is forwarded through parametersOf only to the factories that take a parameter.
    // Every other dependency is requested without parameters, including some that are not defined
    // in this module.
    viewModel { (activity: Activity) ->
        DetailsViewModel(
            getItem = get<GetItem>(),
            fetchDetailsAdPlacements = get<FetchDetailsAdPlacements>(),
            fetchPhoneNumber = get<FetchPhoneNumber>(),
            detailResources = get<DetailsResources> { parametersOf(activity) },
            resources = get<ResourcesRepository>(),
            displayTimestamp = get<DisplayTimestamp> { parametersOf(activity) },
            quickRepliesView = get<QuickRepliesView> { parametersOf(activity) },
            handleItemFavoriteEvents = get<HandleItemFavoriteEvents> { parametersOf(activity) },
            itemStatsRepository = get<ItemStatsRepository>(),
            profileRepository = get<ProfileRepository>(),
            sessionRepository = get<SessionRepository>(),
            gravityRepository = get<GravityRepository> { parametersOf(activity) },
            catalogTracker = get<CatalogTracker>(),
            publicAccountIdRepository = get<PublicAccountIdRepository>(),
            removeAd = get<RemoveAd>(),
            pauseAd = get<PauseAd>(),
            itemResources = get<ItemResources> { parametersOf(activity) },
            remoteConfigRepository = get<RemoteConfigRepository>(),
            schedulers = get<AppSchedulers>()
        )
    }
    // This definition takes no parameters, so the pager view model can be requested without an
    // activity.
    viewModel {
        DetailsPagerViewModel(
            listingsRepository = get<ListingsRepository>(),
            getItem = get<GetItem>(),
            schedulers = get<AppSchedulers>()
        )
    }

    // The factory destructures a Context, and the Activity forwarded from the view model
    // definition works because an Activity is a Context. Being a factory, each request builds a
    // new DetailsResources.
    factory { (context: Context) ->
        DetailsResources(context = context)
    }

    // This binds the interface to the bottom sheet dialog. Because it is a factory, each request
    // builds a new dialog for the given activity instead of reusing one across screens.
    factory<QuickRepliesView> { (activity: Activity) ->
        QuickReplyBottomSheetDialog(activity)
    }

    // Each request builds a new feedback dialog from the supplied activity and a Tracker taken
    // from the container.
    factory<Contract.DeleteFeedbackView> { (activity: Activity) ->
        DeleteFeedbackDialog(activity, get<Tracker>())
    }

    // Unlike the factories above, a single is created once and the same instance is handed to
    // every requester.
    single {
        FetchDetailsAdPlacements(
            dfpRepository = get<DfpRepository>(),
            getHasAdvertisements = get<GetHasAdvertisements>(),
            schedulers = get<AppSchedulers>()
        )
    }
    // This is also a single, so every view model that requests it shares one instance.
    single {
        FetchPhoneNumber(
            listingsRepository = get<ListingsRepository>(),
            schedulers = get<AppSchedulers>()
        )
    }
}
