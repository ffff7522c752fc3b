/*
 * Declares the Koin dependency graph for the personal ads and profile screens. It binds region
 * handling, text resources, use cases, a mapper, the ad management bottom sheet and two view
 * models. RegionManager and MyProfileResources are singletons, so every consumer shares one
 * instance; all other bindings build a new object on each resolution. A Context given when
 * MyAdsViewModel is requested is passed through the MyAdsMapper factory into MyAdsResources via
 * parametersOf. The Activity for ManageAdView must be supplied by the caller in the same way.
 */
package ch.tutti.catalog.myads

import android.app.Activity
import android.content.Context
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.myads.dialog.ManageAdBottomSheetDialog
import ch.tutti.catalog.myads.dialog.ManageAdView
import ch.tutti.catalog.myads.domain.LoadMyAds
import ch.tutti.catalog.myads.domain.LoadMyProfile
import ch.tutti.catalog.myads.mapper.MyAdsMapper
import ch.tutti.catalog.myads.resources.MyAdsResources
import ch.tutti.catalog.myads.resources.MyProfileResources
import ch.tutti.catalog.myads.resources.MyProfileResourcesProvider
import ch.tutti.core.RegionManager
import ch.tutti.core.TuttiRegionManager
import ch.tutti.core.data.regions.RegionsRepository
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.catalog.PauseAd
import ch.tutti.data.domain.catalog.ProlongAd
import ch.tutti.data.domain.catalog.RemoveAd
import ch.tutti.data.domain.catalog.ResumeAd
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.session.SessionRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val myAdsModule = module {
    /**
     * Regions
     */
    single<RegionManager> {
        // Only one TuttiRegionManager exists per Koin application, and the
        // MyProfileResourcesProvider singleton below holds that same instance.
        TuttiRegionManager(
            regionsRepository = get<RegionsRepository>()
        )
    }

    /**
     * Resources
     */
    factory<MyAdsResources> { (context: Context) ->
        MyAdsResources(
            context = context
        )
    }

    // Being a single, this provider is created once, on first request, and then reused by every
    // LoadMyProfile instance.
    single<MyProfileResources> {
        MyProfileResourcesProvider(
            regionManager = get<RegionManager>()
        )
    }

    /**
     * Use cases
     */
    factory<LoadMyProfile> {
        // As a factory, each resolution builds a new use case, though all of them share the
        // singleton resources.
        LoadMyProfile(
            sessionRepository = get<SessionRepository>(),
            profileRepository = get<ProfileRepository>(),
            resources = get<MyProfileResources>(),
            schedulers = get<AppSchedulers>()
        )
    }

    factory<LoadMyAds> {
        LoadMyAds(
            sessionRepository = get<SessionRepository>(),
            personalAdsRepository = get<PersonalAdsRepository>()
        )
    }

    /**
     * Mappers
     */
    factory<MyAdsMapper> { (context: Context) ->
        MyAdsMapper(
            resources = get<MyAdsResources> { parametersOf(context) }
        )
    }

    /**
     * Managers
     */

    factory<ManageAdView> { (activity: Activity) ->
        ManageAdBottomSheetDialog(
            activity = activity
        )
    }

    /**
     * ViewModel
     */
    viewModel {
        // Takes no parameters, so it can be requested without parametersOf.
        MyProfileViewModel(
            loadMyProfile = get<LoadMyProfile>(),
            schedulers = get<AppSchedulers>()
        )
    }

    // The caller must pass a Context through parametersOf; without it, destructuring the parameter
    // fails when Koin resolves the view model.
    viewModel { (context: Context) ->
        MyAdsViewModel(
            loadMyAds = get<LoadMyAds>(),
            mapper = get<MyAdsMapper> { parametersOf(context) },
            resumeAd = get<ResumeAd>(),
            prolongAd = get<ProlongAd>(),
            pauseAd = get<PauseAd>(),
            removeAd = get<RemoveAd>(),
            catalogTracker = get<CatalogTracker>(),
            schedulers = get<AppSchedulers>()
        )
    }
}
