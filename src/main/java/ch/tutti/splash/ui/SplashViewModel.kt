/*
 * Drives the splash screen: the first ScreenOpened event starts watching repository status and the
 * error flag, then checks the app state and, if the app is ready, loads session data before
 * emitting a navigation effect. Events arrive through handleViewEvent. Outcomes leave as state
 * updates through onNewState, where only hasError changes, and as one-off effects through
 * onNewEffect. A retry clears the error and repeats the app-state check, while returning from
 * login or cancelling an update goes straight to data loading. Guests navigate at once, and
 * authenticated users first fetch four pieces of data concurrently.
 */
package ch.tutti.splash.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.RepositoryState
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.SubscriptionNotFoundException
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.usecases.GetRepositoryStatus
import ch.tutti.common_domain.usecases.RefreshSavedSearches
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import ch.tutti.data.api.network.GeoBlockedException
import ch.tutti.data.domain.profile.FetchMyPaywall
import ch.tutti.data.domain.profile.FetchUserProfile
import ch.tutti.data.network.NoInternet
import ch.tutti.splash.domain.entity.AppState
import ch.tutti.splash.domain.entity.SplashLaunchType
import ch.tutti.splash.domain.usecase.CheckAppState
import ch.tutti.splash.ui.SplashEffect.ErrorValueChanged
import ch.tutti.splash.ui.SplashEffect.NavigateToForceUpdateScreen
import ch.tutti.splash.ui.SplashEffect.NavigateToHome
import ch.tutti.splash.ui.SplashEffect.NavigateToMaintenanceMode
import ch.tutti.splash.ui.SplashEffect.NavigateToNextScreen
import ch.tutti.splash.ui.SplashEffect.ShowAppIsDeprecated
import ch.tutti.splash.ui.SplashEffect.ShowAppIsInactive
import ch.tutti.splash.ui.SplashEffect.ShowGenericError
import ch.tutti.splash.ui.SplashEffect.ShowLoginRequired
import ch.tutti.splash.ui.SplashEffect.ShowNoInternetError
import ch.tutti.ui.mappers.ForceUpdateConfigUiModelMapper
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * The initial state reads the deeplink from the "data_uri" saved-state key and the launch type
 * from "launch_type", using OpenApp when that key is absent.
 */
class SplashViewModel(
    private val checkAppState: CheckAppState,
    private val fetchMyPaywall: FetchMyPaywall,
    private val fetchUserProfile: FetchUserProfile,
    private val getRepositoryStatus: GetRepositoryStatus,
    private val refreshSavedSearches: RefreshSavedSearches,
    private val getCurrentSessionState: GetCurrentSessionState,
    private val fetchActiveSubscription: FetchActiveSubscription,
    private val forceUpdateConfigUiModelMapper: ForceUpdateConfigUiModelMapper,
    private val splashScreenTracker: SplashScreenTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<SplashScreenState, SplashEvent, SplashEffect>(
        initialState = SplashScreenState(
            hasError = false,
            deeplinkUrl = savedStateHandle["data_uri"],
            launchType = savedStateHandle["launch_type"] ?: SplashLaunchType.OpenApp,
        ),
    ) {
    /**
     * If ScreenOpened is delivered again, this flag stops a second set of collectors from
     * starting. Without it, each repository or error change would emit duplicate effects.
     */
    private var hasScreenOpenedEventBeenHandled = false

    override suspend fun handleViewEvent(event: SplashEvent) {
        when (event) {
            SplashEvent.ScreenOpened -> handleScreenOpened()
            // Both of these events skip the app-state check and resume directly at session
            // loading.
            SplashEvent.BackFromLoggedIn -> proceedLoadData()
            SplashEvent.AppUpdateCanceled -> proceedLoadData()
            SplashEvent.ErrorRetryClicked -> handleRetry()
        }
    }

    private suspend fun handleScreenOpened() {
        if (hasScreenOpenedEventBeenHandled) return
        hasScreenOpenedEventBeenHandled = true
        // The collectors are launched before the app-state check so that a maintenance status or
        // error change during the check is still observed. launchIn returns without suspending.
        observeRepositoryStatus()
        observeErrorValueChanges()
        proceedCheckAppState()
    }

    private fun observeRepositoryStatus() {
        getRepositoryStatus()
            .onEach(::handleRepositoryState)
            .launchIn(viewModelScope)
    }

    /**
     * distinctUntilChanged emits ErrorValueChanged only when hasError actually flips. For example,
     * two consecutive state updates that set it to true produce a single effect.
     */
    private fun observeErrorValueChanges() {
        viewState
            .map { it.hasError }
            .distinctUntilChanged()
            .onEach { onNewEffect(ErrorValueChanged(it)) }
            .launchIn(viewModelScope)
    }

    private suspend fun proceedCheckAppState() {
        // checkAppState yields a Result. Each ready, inactive, deprecated or force-update outcome
        // has its own branch, and a failure goes to handleError.
        checkAppState()
            .onSuccess { appState ->
                when (appState) {
                    is AppState.ReadyToUse -> proceedLoadData()
                    is AppState.Inactive -> handleInactiveState()
                    is AppState.Deprecated -> handleDeprecatedState()
                    is AppState.ForceUpdate -> handleForceUpdateState(appState)
                }
            }.onFailure(::handleError)
    }

    private suspend fun proceedLoadData() {
        // firstOrNull suspends until the session flow emits once. If the flow completes without
        // emitting, the user is treated as a guest.
        val session = getCurrentSessionState().firstOrNull() ?: Session.GuestSession
        when (session) {
            is Session.GuestSession -> {
                proceedNavigation()
            }

            is Session.AuthenticatedSession -> {
                loadUserData()
                    .onSuccess { proceedNavigation() }
                    .onFailure {
                        onNewState(currentState.copy(hasError = true))
                        handleError(it)
                    }
            }
        }
    }

    private suspend fun loadUserData(): Result<Unit> {
        // coroutineScope waits for all four fetches, which run in parallel. Each fetch returns a
        // Result, and only its exception is kept.
        val errors = coroutineScope {
            listOf(
                async { fetchUserProfile() },
                async { fetchActiveSubscription() },
                async { fetchMyPaywall() },
                async { refreshSavedSearches() },
            ).mapNotNull { it.await().exceptionOrNull() }
        }

        // A missing subscription is not treated as a failure
        val failure = errors
            .filterNot { it is SubscriptionNotFoundException }

        return if (failure.isEmpty()) {
            Result.success(Unit)
        } else {
            // The failure is chosen by list order, not completion order. For example, if the
            // profile fetch fails with NoInternet and the subscription fetch with
            // SubscriptionNotFoundException, the second is filtered out and NoInternet is
            // returned.
            Result.failure(failure.first())
        }
    }

    private fun proceedNavigation() {
        // The launch event is tracked here, so tracking happens only on paths that navigate.
        trackScreenOpen()
        val deeplink = currentState.deeplinkUrl
        // An empty deeplink string counts as absent and leads to Home.
        if (!deeplink.isNullOrEmpty()) {
            onNewEffect(NavigateToNextScreen(deeplink))
        } else {
            onNewEffect(NavigateToHome)
        }
    }

    private fun trackScreenOpen() {
        when (val launchType = currentState.launchType) {
            is SplashLaunchType.OpenApp -> splashScreenTracker.trackApplicationOpened()
            is SplashLaunchType.Deeplink -> splashScreenTracker.trackDeeplinkOpened(launchType.trackingData)

            is SplashLaunchType.PushNotification -> splashScreenTracker.trackNotificationTapped(
                pushMessageType = launchType.pushMessageType,
            )
        }
    }

    private suspend fun handleRetry() {
        // The flag is cleared before the check runs again. A repeated failure then flips it back
        // to true, which emits a new ErrorValueChanged instead of being suppressed as unchanged.
        onNewState(currentState.copy(hasError = false))

        proceedCheckAppState()
    }

    private fun handleForceUpdateState(appState: AppState.ForceUpdate) {
        onNewEffect(NavigateToForceUpdateScreen(forceUpdateConfigUiModelMapper(appState.config)))
    }

    private fun handleRepositoryState(repositoryState: RepositoryState) {
        // Repository states other than Maintenance are ignored.
        if (repositoryState is RepositoryState.Maintenance) {
            onNewEffect(NavigateToMaintenanceMode(repositoryState.url))
        }
    }

    private fun handleDeprecatedState() {
        // Setting hasError lets the error-flag collector report this state along with the
        // dedicated effect.
        onNewState(currentState.copy(hasError = true))
        onNewEffect(ShowAppIsDeprecated)
    }

    private fun handleInactiveState() {
        onNewState(currentState.copy(hasError = true))
        onNewEffect(ShowAppIsInactive)
    }

    private fun handleError(error: Throwable) {
        onNewState(currentState.copy(hasError = true))
        // Unauthenticated and geo-blocked errors both map to the login-required effect. Every
        // error type not listed here falls through to the generic error.
        when (error) {
            is UnauthenticatedException, is GeoBlockedException -> {
                onNewEffect(ShowLoginRequired)
            }

            is NoInternet -> {
                onNewEffect(ShowNoInternetError)
            }

            else -> {
                onNewEffect(ShowGenericError)
            }
        }
    }
}
