/*
 * Registers the splash screen's dependencies with Koin: one view model, several use-case classes,
 * two parameterless factories and a shared tracker. Each constructor argument is filled by get(),
 * which Koin resolves by the parameter's type when the definition is requested. So this module
 * must be loaded into the started container before the splash activity asks for its view model.
 */
package ch.tutti.splash.di

import ch.tutti.analytics.segment.SegmentDispatcher
import ch.tutti.core.data.categories.CategoriesRepository
import ch.tutti.core.data.filterconfig.FilterConfigRepository
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.repository.status.ApplicationStatusRepository
import ch.tutti.li.myads.repository.MyAdsRepository
import ch.tutti.network.Tracker
import ch.tutti.splash.LaunchIntentFactory
import ch.tutti.splash.SplashActivityViewModel
import ch.tutti.splash.action.LaunchActionFactory
import ch.tutti.splash.domain.LoadRemoteConfig
import ch.tutti.splash.domain.RefreshFilterConfig
import ch.tutti.splash.domain.RequestApplicationStatus
import ch.tutti.splash.domain.ResetMyAds
import ch.tutti.splash.domain.SetDefaultFilterCategory
import ch.tutti.splash.track.SplashScreenTracker
import ch.tutti.splash.track.TuttiSplashScreenTracker
import ch.tutti.util.FiltersAccess
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val splashModule: Module = module {
    // Koin's viewModel definition ties the instance to the Android ViewModel lifecycle, so it
    // survives configuration changes. If any argument's type has no definition in the container,
    // Koin throws when the view model is created.
    viewModel {
        SplashActivityViewModel(
            requestApplicationStatus = get(),
            refreshFilterConfig = get(),
            setDefaultFilterCategory = get(),
            resetMyAds = get(),
            profileData = get(),
            updateSubscription = get(),
            syncSavedSearchesUpdatesCount = get(),
            actionRouter = get(),
            sessionRepository = get(),
            tracker = get(),
            loadRemoteConfig = get(),
            getRepositoryStatus = get(),
            getForceUpdateConfig = get(),
            getDynamicLink = get(),
            forceUpdateMapper = get(),
            schedulers = get()
        )
    }

    // A factory yields a new instance on every get(); the explicit type argument pins which
    // repository type is looked up.
    factory {
        LoadRemoteConfig(
            remoteConfigRepository = get<RemoteConfigRepository>(),
            schedulers = get(),
            preferences = get(),
            getCurrentAppVersionCode = get()
        )
    }

    factory { LaunchActionFactory() }

    factory {
        RequestApplicationStatus(
            repository = get<ApplicationStatusRepository>(),
            errorHandler = get<ErrorHandler>()
        )
    }
    factory { LaunchIntentFactory() }

    factory {
        RefreshFilterConfig(
            filterConfigRepository = get<FilterConfigRepository>()
        )
    }

    factory {
        ResetMyAds(
            myAdsRepository = get<MyAdsRepository>()
        )
    }

    factory {
        SetDefaultFilterCategory(
            filtersAccess = get<FiltersAccess>(),
            categoriesRepository = get<CategoriesRepository>(),
            schedulers = get<AppSchedulers>()
        )
    }
    // A single keeps one TuttiSplashScreenTracker for the whole container. Callers must ask for it
    // as SplashScreenTracker, since that is the bound type.
    single<SplashScreenTracker> {
        TuttiSplashScreenTracker(
            tracker = get<Tracker>(),
            segmentDispatcher = get<SegmentDispatcher>()
        )
    }
}
