/*
 * Drives the splash screen's startup. openApplication checks the application status, refreshes the
 * filter config, fetches profile data for authenticated sessions, and then resolves a launch
 * destination through the action router. Results reach the activity through two LiveData streams:
 * one-shot events for errors, update and re-login prompts and dynamic links, and navigationState
 * for screen changes. A separate fetchAll chain loads remote config, then the force-update config,
 * then the repository status, and loads the dynamic link only when no forced update and no
 * maintenance apply. openApplication must run before loadSetup or any path that reaches
 * processAction, because those read the lateinit action.
 */
package ch.tutti.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.data.api.response.ApplicationStatus
import ch.tutti.data.domain.search.SyncSavedSearchesUpdatesCount
import ch.tutti.data.domain.subscription.UpdateSubscription
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.categories.CategoryID
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.status.RepositoryState
import ch.tutti.navigation.dynamiclink.DynamicLinkRequest
import ch.tutti.navigation.dynamiclink.GetDynamicLink
import ch.tutti.splash.action.ActionRouter
import ch.tutti.splash.action.LaunchAction
import ch.tutti.splash.data.ProfileData
import ch.tutti.splash.domain.LoadRemoteConfig
import ch.tutti.splash.domain.RefreshFilterConfig
import ch.tutti.splash.domain.RequestApplicationStatus
import ch.tutti.splash.domain.ResetMyAds
import ch.tutti.splash.domain.SetDefaultFilterCategory
import ch.tutti.splash.navigation.NavigationEvent
import ch.tutti.splash.track.SplashScreenTracker
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel
import ch.tutti.ui.domain.GetForceUpdateConfig
import ch.tutti.ui.domain.GetRepositoryStatus
import ch.tutti.ui.mappers.ForceUpdateConfigUiModelMapper
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Observable

class SplashActivityViewModel(
    private val requestApplicationStatus: RequestApplicationStatus,
    private val refreshFilterConfig: RefreshFilterConfig,
    private val setDefaultFilterCategory: SetDefaultFilterCategory,
    private val resetMyAds: ResetMyAds,
    private val profileData: ProfileData,
    private val updateSubscription: UpdateSubscription,
    private val syncUpdatesCount: SyncSavedSearchesUpdatesCount,
    private val actionRouter: ActionRouter,
    private val sessionRepository: SessionRepository,
    private val tracker: SplashScreenTracker,
    private val loadRemoteConfig: LoadRemoteConfig,
    private val getRepositoryStatus: GetRepositoryStatus,
    private val getForceUpdateConfig: GetForceUpdateConfig,
    private val getDynamicLink: GetDynamicLink,
    private val forceUpdateConfigUiModelMapper: ForceUpdateConfigUiModelMapper,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    /**
     * The incoming action that has triggered this flow
     */
    private lateinit var action: LaunchAction

    /**
     * Contains event live data that emits [SplashEvent]s.
     */
    val events = SingleLiveEvent<SplashEvent>()

    /**
     * Contains live data that emits [NavigationEvent]s.
     */
    private val _navigationState = MutableLiveData<NavigationEvent>()
    /**
     * This is a read-only view of _navigationState, so only this view model can set destinations.
     */
    val navigationState: LiveData<NavigationEvent> = _navigationState

    override val logger = createLogger()

    /**
     * The first open and a retry run the same chain; each call adds a new subscription to
     * disposables.
     */
    fun onScreenOpened(request: DynamicLinkRequest) {
        fetchAll(request)
    }

    fun onRetryClicked(request: DynamicLinkRequest) {
        fetchAll(request)
    }

    private fun fetchAll(request: DynamicLinkRequest) {
        // Only a remote config failure, or an exception not absorbed by the inner onErrorReturn
        // steps, reaches displayUnknownError; each inner step turns its own failure into a
        // default.
        disposables += loadRemoteConfig()
            .subscribeOn(schedulers.io)
            .andThen(
                /*
                 * Loading the dynamic link should be performed only if force updated is not required.
                 */
                Observable.defer {
                    loadForceUpdateConfig()
                        .filter { it is ForceUpdateStatus.NotRequiredForceUpdate }
                        .flatMapObservable {
                            // A Maintenance state has already posted MaintenanceScreen in doOnNext
                            // and is dropped here. Every Available emission loads the dynamic link
                            // again.
                            loadRepositoryStatus()
                                .filter { it is RepositoryState.Available }
                                .flatMapSingle { loadDynamicLink(request) }
                        }
                }
            )
            .subscribe({
                // Do nothing
            }, this::displayUnknownError)
    }

    /**
     * A forced update is wrapped with its mapped UI model. Any failure, including one thrown by
     * the mapper, is logged and treated as not required.
     */
    private fun loadForceUpdateConfig() = getForceUpdateConfig()
        .subscribeOn(schedulers.io)
        .map {
            if (it.forceUpdate) {
                ForceUpdateStatus.RequiredForceUpdate(forceUpdateConfigUiModelMapper(it))
            } else {
                ForceUpdateStatus.NotRequiredForceUpdate
            }
        }
        .doOnError {
            logger.error("Error loading force update status", it)
        }
        .onErrorReturn {
            ForceUpdateStatus.NotRequiredForceUpdate
        }
        .observeOn(schedulers.ui)
        .doOnSuccess {
            if (it is ForceUpdateStatus.RequiredForceUpdate)
                with(it.forceUpdateConfigUiModel) {
                    _navigationState.value = NavigationEvent.ForceUpdateScreen(
                        title = title,
                        description = description,
                        actionButtonText = actionButtonText,
                        actionButtonUri = actionButtonUri
                    )
                }
        }

    /**
     * A failed status lookup is logged and treated as Available, so an error never shows the
     * maintenance screen.
     */
    private fun loadRepositoryStatus() = getRepositoryStatus()
        .subscribeOn(schedulers.io)
        .doOnError {
            logger.error("Error loading repository status", it)
        }
        .onErrorReturn {
            RepositoryState.Available
        }
        .observeOn(schedulers.ui)
        .doOnNext {
            if (it is RepositoryState.Maintenance) {
                _navigationState.value = NavigationEvent.MaintenanceScreen(it.url)
            }
        }

    /**
     * A failed lookup is replaced with an empty string, so a DynamicLinkEvent is still emitted.
     */
    private fun loadDynamicLink(request: DynamicLinkRequest) = getDynamicLink(request)
        .subscribeOn(schedulers.io)
        .doOnError {
            logger.error("Error loading dynamic link", it)
        }
        .onErrorReturn {
            ""
        }
        .observeOn(schedulers.ui)
        .doOnSuccess {
            events.value = SplashEvent.DynamicLinkEvent(it)
        }

    /**
     * Called when the activity has started and now it is time to load the
     * app's initial information and decide where to go next.
     */
    fun openApplication(action: LaunchAction) {
        // The action is stored for processAction and trackEventAction, which run after later
        // asynchronous steps.
        this.action = action
        tracker.trackApplicationOpened()

        // Status errors go to displayApplicationStatusError, which emits nothing for connection or
        // server failures.
        disposables += requestApplicationStatus()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe(::processApplicationStatus, ::displayApplicationStatusError)
    }

    /**
     * A null status counts as requiring an update and passes INACTIVE. For example, DEPRECATED
     * emits AppUpdateEvent(DEPRECATED), while null emits AppUpdateEvent(INACTIVE).
     */
    private fun processApplicationStatus(status: ApplicationStatus?) {
        if (status.isApplicationUpdateRequired()) {
            requestApplicationUpdate(status?.status ?: ApplicationStatus.State.INACTIVE)
        } else {
            loadSetup()
        }
    }

    /**
     * Entry point for the loading that the application needs to do before
     * becoming available.
     */
    fun loadSetup() {
        // The filter config refresh must complete before the session check runs; if it fails, an
        // unknown error is shown and there is no navigation.
        disposables += refreshFilterConfig()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe(::openAfterSessionInit, ::displayUnknownError)
    }

    private fun openAfterSessionInit() {
        // Only an authenticated session fetches the profile; any other session goes straight to
        // the destination.
        if (sessionRepository.session is Session.AuthenticatedSession) {
            fetchUserInfo()
        } else {
            processAction()
        }
    }

    private fun fetchUserInfo() {
        // The three steps run in order. onErrorComplete turns a failure in any of them into
        // completion, which skips the remaining steps but still calls processAction.
        disposables += profileData.fetchProfile(refreshUserInfo = true)
            .andThen(updateSubscription())
            .andThen(syncUpdatesCount()) // Sync saved searches updates count
            .onErrorComplete()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe(::processAction, ::displayApplicationStatusError)
    }

    private fun processAction() {
        // If openApplication has not set action, this read throws
        // UninitializedPropertyAccessException.
        val destination = actionRouter.getDestination(action)

        trackEventAction(destination)

        // For a category destination, the default filter category is persisted and my ads are
        // reset first. Navigation happens only after both complete; on failure, an unknown error
        // is shown instead.
        if (destination is NavigationEvent.Category) {
            disposables += setDefaultFilterCategory(CategoryID(destination.categoryId))
                .andThen(resetMyAds())
                .observeOn(schedulers.ui)
                .subscribe(
                    { // On Complete
                        _navigationState.value = destination
                    },
                    ::displayUnknownError
                )
        } else {
            _navigationState.value = destination
        }
    }

    /**
     * action is a mutable property and cannot be smart cast, so the push branch casts it
     * explicitly to read its type.
     */
    private fun trackEventAction(event: NavigationEvent) = when (action) {
        is LaunchAction.DeepLink -> tracker.trackDeeplinkOpened(event.tracking)
        is LaunchAction.PushAction -> tracker.trackNotificationTapped((action as LaunchAction.PushAction).type)
        else -> {
            // Do nothing
        }
    }

    /**
     * This returns true for null and for any state other than ACTIVE.
     */
    private fun ApplicationStatus?.isApplicationUpdateRequired(): Boolean =
        this?.status != ApplicationStatus.State.ACTIVE

    /**
     * Connection and server failures emit nothing. Other API errors request an update with
     * INACTIVE, an UnauthenticatedException asks for a new login, and anything else is logged and
     * shown as an unknown error.
     */
    private fun displayApplicationStatusError(e: Throwable) = when (e) {
        is TuttiApiErrorDispatcher -> when {
            e.isConnectionError() || e.isServerFailureError() -> {
                // Do nothing
            }
            else -> requestApplicationUpdate()
        }
        is UnauthenticatedException -> requestReLogin(e)
        else -> displayUnknownError(e)
    }

    private fun requestApplicationUpdate(
        state: ApplicationStatus.State = ApplicationStatus.State.INACTIVE
    ) {
        // The state is sent as a one-shot event, so the update prompt is not replayed when an
        // observer is re-attached.
        events.value = SplashEvent.AppUpdateEvent(state)
    }

    private fun requestReLogin(e: UnauthenticatedException) {
        events.value = SplashEvent.ReLoginEvent(e.message)
    }

    private fun displayUnknownError(e: Throwable) {
        logger.error("Handled error in the start of the app", e)
        events.value = SplashEvent.UnknownErrorEvent(e)
    }

    /**
     * This navigates to the OpenApplication destination whatever action was stored, and it neither
     * tracks the event nor reads action.
     */
    fun proceed() {
        _navigationState.value = actionRouter.getDestination(LaunchAction.OpenApplication)
    }

    /**
     * This is the result of the force-update check; the required case carries the UI model that
     * fills the ForceUpdateScreen event.
     */
    sealed class ForceUpdateStatus {
        object NotRequiredForceUpdate : ForceUpdateStatus()
        data class RequiredForceUpdate(val forceUpdateConfigUiModel: ForceUpdateConfigUiModel) : ForceUpdateStatus()
    }
}
