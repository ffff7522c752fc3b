/*
 * Registers the splash feature's view models and use cases in a Koin module. Android view model
 * holders create the two view models, and every other entry is a factory that Koin builds fresh on
 * each request.
 */
package ch.tutti.splash

import ch.tutti.common_domain.usecases.GetRepositoryStatus
import ch.tutti.common_domain.usecases.RefreshSavedSearches
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import ch.tutti.data.domain.profile.FetchMyPaywall
import ch.tutti.data.domain.profile.FetchUserProfile
import ch.tutti.splash.domain.usecase.CheckAppState
import ch.tutti.splash.domain.usecase.FetchApplicationStatus
import ch.tutti.splash.domain.usecase.LoadRemoteConfig
import ch.tutti.splash.ui.SplashActivityViewModel
import ch.tutti.splash.ui.SplashScreenTracker
import ch.tutti.splash.ui.SplashViewModel
import ch.tutti.ui.mappers.ForceUpdateConfigUiModelMapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val splashModule = module {
    // SplashViewModel is built by hand with each dependency named. Its SavedStateHandle comes from
    // a plain get(), which depends on Koin supplying that handle inside viewModel definitions.
    viewModel {
        SplashViewModel(
            checkAppState = get<CheckAppState>(),
            fetchMyPaywall = get<FetchMyPaywall>(),
            fetchUserProfile = get<FetchUserProfile>(),
            getRepositoryStatus = get<GetRepositoryStatus>(),
            refreshSavedSearches = get<RefreshSavedSearches>(),
            getCurrentSessionState = get<GetCurrentSessionState>(),
            fetchActiveSubscription = get<FetchActiveSubscription>(),
            forceUpdateConfigUiModelMapper = get<ForceUpdateConfigUiModelMapper>(),
            splashScreenTracker = get<SplashScreenTracker>(),
            savedStateHandle = get(),
        )
    }
    // viewModelOf resolves every constructor parameter by type, so each parameter type must
    // already be bound somewhere in the Koin graph.
    viewModelOf(::SplashActivityViewModel)
    // factoryOf returns a new instance on every injection, so these objects keep no state between
    // the screens that use them.
    factoryOf(::CheckAppState)
    factoryOf(::LoadRemoteConfig)
    factoryOf(::FetchApplicationStatus)
    factoryOf(::SplashScreenTracker)
}
