/*
 * Drives the profile screen by keeping one ProfileScreenState and turning user events into
 * one-shot effects such as navigation or error messages. At construction it starts collecting five
 * data flows and rebuilds the whole state from them on every emission. Opening the screen
 * re-fetches profile and subscription data for a logged-in session, or clears the stored
 * subscription otherwise, and reports failures only as effects. Logout is split into a
 * confirmation effect and a separate confirmed step that shows loading, logs out, resets the
 * screen to an anonymous profile and cancels notifications.
 */
package ch.tutti.profile.ui

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.session.Session.AuthenticatedSession
import ch.tutti.common_domain.entities.subscription.BillingManager
import ch.tutti.common_domain.error.SubscriptionNotFoundException
import ch.tutti.common_domain.usecases.profile.FetchProfileInfo
import ch.tutti.common_domain.usecases.profile.GetCurrentPublicProfile
import ch.tutti.common_domain.usecases.profile.GetCurrentUserProfile
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.common_domain.usecases.subscriptions.ClearSubscription
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.core.notifications.NotificationService
import ch.tutti.data.domain.language.GetCurrentLanguage
import ch.tutti.data.domain.profile.GetCurrentPublicProfileId
import ch.tutti.data.domain.profile.LogoutUser
import ch.tutti.data.network.NoInternet
import ch.tutti.profile.domain.FetchAppVersionInfo
import ch.tutti.profile.domain.GetMyPaywall
import ch.tutti.profile.domain.GetTotalNumberOfSavedSearchesUpdates
import ch.tutti.profile.domain.ProfileTracker
import ch.tutti.profile.domain.mapper.MapProfileSubscriptionInfo
import ch.tutti.profile.domain.mapper.ProfileDataUiModelMapper
import ch.tutti.profile.ui.ProfileSubscriptionInfo.ActiveSubscription
import ch.tutti.profile.ui.ProfileSubscriptionInfo.LackingSubscription
import ch.tutti.profile.ui.ProfileViewEffects.LaunchBlockedUsers
import ch.tutti.profile.ui.ProfileViewEffects.LaunchContactWithEmail
import ch.tutti.profile.ui.ProfileViewEffects.LaunchDevTools
import ch.tutti.profile.ui.ProfileViewEffects.LaunchEditProfile
import ch.tutti.profile.ui.ProfileViewEffects.LaunchFavorites
import ch.tutti.profile.ui.ProfileViewEffects.LaunchGooglePlay
import ch.tutti.profile.ui.ProfileViewEffects.LaunchLanguagePicker
import ch.tutti.profile.ui.ProfileViewEffects.LaunchLegal
import ch.tutti.profile.ui.ProfileViewEffects.LaunchLogin
import ch.tutti.profile.ui.ProfileViewEffects.LaunchMyAds
import ch.tutti.profile.ui.ProfileViewEffects.LaunchProfileUrl
import ch.tutti.profile.ui.ProfileViewEffects.LaunchRegister
import ch.tutti.profile.ui.ProfileViewEffects.LaunchSavedSearches
import ch.tutti.profile.ui.ProfileViewEffects.LaunchTuttiPlus
import ch.tutti.profile.ui.ProfileViewEffects.ShowErrorRefreshingProfile
import ch.tutti.profile.ui.ProfileViewEffects.ShowErrorRefreshingSubscriptions
import ch.tutti.profile.ui.ProfileViewEffects.ShowGenericError
import ch.tutti.profile.ui.ProfileViewEffects.ShowNoInternetError
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val fetchAppVersionInfo: FetchAppVersionInfo,
    private val getCurrentSessionState: GetCurrentSessionState,
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val fetchProfileInfo: FetchProfileInfo,
    private val fetchActiveSubscription: FetchActiveSubscription,
    private val getCurrentSubscription: GetCurrentSubscription,
    private val clearSubscription: ClearSubscription,
    private val getCurrentPublicProfileId: GetCurrentPublicProfileId,
    private val mapProfileSubscriptionInfo: MapProfileSubscriptionInfo,
    private val logoutUser: LogoutUser,
    private val notificationService: NotificationService,
    private val getCurrentLanguage: GetCurrentLanguage,
    private val getMyPaywall: GetMyPaywall,
    private val getCurrentPublicProfile: GetCurrentPublicProfile,
    private val profileDataUiModelMapper: ProfileDataUiModelMapper,
    private val getTotalNumberOfSavedSearchesUpdates: GetTotalNumberOfSavedSearchesUpdates,
    private val profileTracker: ProfileTracker,
) : BaseViewModel2<ProfileScreenState, ProfileViewEvent, ProfileViewEffects>(
    initialState = ProfileScreenState(),
) {
    /**
     * Collection starts as soon as the view model exists, so state can fill in before the first
     * ScreenOpened event arrives.
     */
    init {
        observeSessionAndProfile()
    }

    private fun observeSessionAndProfile() {
        viewModelScope.launch {
            // combine emits nothing until each of the five flows has emitted once; after that, an
            // emission from any one rebuilds the state. App version, language and subscription are
            // read once per rebuild rather than observed, so a change to them alone shows up only
            // when one of the five flows emits again. Copying from currentState keeps fields the
            // lambda does not set, such as isLoading.
            combine(
                flow = getCurrentUserProfile.profileFlow(),
                flow2 = getCurrentPublicProfile.publicProfileFlow(),
                flow3 = getCurrentSessionState(),
                flow4 = getMyPaywall(),
                flow5 = getTotalNumberOfSavedSearchesUpdates(),
            ) { profile, currentPublicProfile, session, paywall, totalNumberOfSavedSearchUpdates ->
                currentState.copy(
                    appVersionInfo = fetchAppVersionInfo(),
                    currentLanguage = getCurrentLanguage().firstOrNull(),
                    profileData = profileDataUiModelMapper(
                        currentPrivateProfile = profile,
                        currentPublicProfile = currentPublicProfile,
                        currentSession = session,
                    ),
                    subscription = mapProfileSubscriptionInfo(getCurrentSubscription()),
                    paywallCategories = paywall,
                    totalNumberSavedSearchUpdates = totalNumberOfSavedSearchUpdates,
                )
            }.collect { newState -> onNewState(newState) }
        }
    }

    /**
     * Most events map straight to a single effect. ScreenOpened, MyAdsClicked,
     * ManageSubscriptionClicked and LogoutConfirmed run extra logic first. LogoutClicked only asks
     * the view to confirm; nothing is logged out until LogoutConfirmed comes back.
     */
    override suspend fun handleViewEvent(event: ProfileViewEvent) {
        with(event) {
            when (this) {
                ProfileViewEvent.BlockedUsersClicked -> onNewEffect(LaunchBlockedUsers)
                ProfileViewEvent.DevToolsClicked -> onNewEffect(LaunchDevTools)
                ProfileViewEvent.EditProfileClicked -> onNewEffect(LaunchEditProfile)
                ProfileViewEvent.FavoritesClicked -> onNewEffect(LaunchFavorites)
                ProfileViewEvent.SavedSearchesClicked -> onNewEffect(LaunchSavedSearches)
                ProfileViewEvent.ScreenOpened -> refreshProfileData()
                ProfileViewEvent.LoginClicked -> onNewEffect(effect = LaunchLogin)
                ProfileViewEvent.LogoutClicked ->
                    onNewEffect(effect = ProfileViewEffects.DisplayLogoutConfirmationDialog)

                ProfileViewEvent.ManageSubscriptionClicked -> handleManageSubscriptionClicked()
                ProfileViewEvent.MyAdsClicked -> handleMyAdsClicked()
                ProfileViewEvent.RegisterClicked -> onNewEffect(effect = LaunchRegister)
                ProfileViewEvent.TuttiPlusClicked -> onNewEffect(effect = LaunchTuttiPlus)
                ProfileViewEvent.LegalClicked -> onNewEffect(effect = LaunchLegal)
                ProfileViewEvent.LanguagePickerClicked -> onNewEffect(effect = LaunchLanguagePicker)
                is ProfileViewEvent.ProfileUrlClicked -> onNewEffect(LaunchProfileUrl(url))
                ProfileViewEvent.LogoutConfirmed -> handleLogoutConfirmed()
                ProfileViewEvent.InvalidProfileUrlError -> onNewEffect(effect = ShowGenericError)
            }
        }
    }

    private suspend fun handleMyAdsClicked() {
        // If the id flow completes empty or its first value is null, the click is dropped without
        // any effect or error.
        val myProfileId = getCurrentPublicProfileId().firstOrNull() ?: return
        onNewEffect(effect = LaunchMyAds(myProfileId))
    }

    /**
     * The open event is tracked on every call, before the session check, so it is counted even
     * when the later fetches fail.
     */
    private suspend fun refreshProfileData() {
        profileTracker.trackMyTuttiOpened()
        // A flow that completes without emitting gives null, which is not an AuthenticatedSession,
        // so it takes the same path as a logged-out session and clears the subscription.
        val session = getCurrentSessionState().firstOrNull()
        when (session is AuthenticatedSession) {
            true -> {
                val fetchProfileResult = fetchProfileInfo()
                when (fetchProfileResult.isFailure) {
                    //In case the call to fetch profile info fails,
                    // don't bother calling get subscription, we won't make it
                    true -> {
                        handleFailedFetchProfileInfo(fetchProfileResult)
                        return
                    }

                    false -> Unit
                }
                // Runs only after the profile fetch succeeded. Nothing from either result is
                // written into state here; this method only turns failures into effects.
                val fetchSubscriptionResult = fetchActiveSubscription()
                if (fetchSubscriptionResult.isFailure) {
                    val exception = fetchSubscriptionResult.exceptionOrNull()
                    // NoInternet gives ShowNoInternetError, SubscriptionNotFoundException gives no
                    // effect because having no subscription is normal, and any other exception
                    // gives ShowErrorRefreshingSubscriptions.
                    when (exception) {
                        is NoInternet -> onNewEffect(
                            effect = ShowNoInternetError,
                        )

                        is SubscriptionNotFoundException -> Unit //Ignore cases where user has no subs

                        else -> onNewEffect(
                            effect = ShowErrorRefreshingSubscriptions,
                        )
                    }
                }
            }

            // Without an authenticated session nothing is fetched and any stored subscription is
            // removed.
            false -> clearSubscription()
        }
    }

    /**
     * A failed profile fetch produces exactly one effect: ShowNoInternetError for NoInternet,
     * otherwise ShowErrorRefreshingProfile.
     */
    private fun handleFailedFetchProfileInfo(fetchProfileResult: Result<*>) {
        if (fetchProfileResult.exceptionOrNull() is NoInternet) {
            onNewEffect(effect = ShowNoInternetError)
        } else {
            onNewEffect(effect = ShowErrorRefreshingProfile)
        }
    }

    private suspend fun handleLogoutConfirmed() {
        // The loading flag is set before the suspending logout call and cleared again on both the
        // failure and the success branch, so the screen is not left in a loading state.
        onNewState(currentState.copy(isLoading = true))
        val logoutResult = logoutUser()
        when (logoutResult.isSuccess) {
            false -> {
                // On failure the current profile data stays as it was; only the error effect is
                // sent and loading is cleared.
                onNewEffect(effect = ShowGenericError)
                onNewState(currentState.copy(isLoading = false))
            }

            true -> {
                // If no language is available, the reset is skipped and the old profile data stays
                // in state even though logout succeeded.
                getCurrentLanguage().firstOrNull()?.let { resetProfileUi(it) }
                // Notifications are cancelled only after a successful logout, never when logout
                // fails.
                notificationService.cancelAll()
                // After a reset isLoading is already false, so this copy only matters when the
                // reset was skipped.
                onNewState(currentState.copy(isLoading = false))
            }
        }
    }

    private fun handleManageSubscriptionClicked() {
        // If the subscription has not been mapped into state yet, the click does nothing.
        val currentSubInfo = currentState.subscription ?: return
        // For example, an ActiveSubscription billed through GOOGLE_PLAY gives LaunchGooglePlay, an
        // active one with any other BillingManager gives LaunchContactWithEmail, and
        // LackingSubscription gives LaunchTuttiPlus.
        val effect = when (currentSubInfo) {
            is ActiveSubscription ->
                when (currentSubInfo.billing) {
                    BillingManager.GOOGLE_PLAY -> LaunchGooglePlay
                    else -> LaunchContactWithEmail
                }

            LackingSubscription -> LaunchTuttiPlus
        }
        onNewEffect(effect = effect)
    }

    /**
     * Replaces the whole state instead of copying it, so paywall categories and the saved-search
     * update count fall back to ProfileScreenState's defaults until the observed flows emit again.
     */
    private fun resetProfileUi(currentLanguage: Language) {
        onNewState(
            ProfileScreenState(
                appVersionInfo = fetchAppVersionInfo(),
                currentLanguage = currentLanguage,
                profileData = ProfileData.AnonymousProfileData,
                subscription = LackingSubscription,
                isLoading = false,
            ),
        )
    }
}
