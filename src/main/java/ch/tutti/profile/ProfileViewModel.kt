/*
 * Drives the account screen from a single stream of view events, which setupViewEvents splits into
 * separate subscriptions, one per event kind, all kept in the base class's disposables. A load
 * event combines the user's profile, the locally stored subscription and the current language into
 * one ProfileScreen written to the view state. A logout click logs out and resets the screen.
 * Other item clicks emit navigation effects, and a language selection is saved only when it
 * differs from the stored one.
 */
package ch.tutti.profile

import ch.tutti.core.logging.createLogger
import ch.tutti.core.model.Result
import ch.tutti.core.notifications.NotificationService
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.domain.profile.LogoutUser
import ch.tutti.data.domain.subscription.UpdateSubscription
import ch.tutti.data.model.ad.Language
import ch.tutti.data.model.session.Session
import ch.tutti.data.model.subscription.Subscription
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.session.SessionRepository
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.profile.domain.FetchAppVersion
import ch.tutti.profile.domain.GetCurrentLanguage
import ch.tutti.profile.domain.SetCurrentLanguage
import ch.tutti.profile.events.LanguageSelected
import ch.tutti.profile.events.LoadProfileEvent
import ch.tutti.profile.mapper.MapProfileSubscriptionInfo
import ch.tutti.profile.model.DisplayChangedLanguage
import ch.tutti.profile.model.LaunchEditProfileViewEffect
import ch.tutti.profile.model.LaunchFavoritesViewEffect
import ch.tutti.profile.model.LaunchMyAdsViewEffect
import ch.tutti.profile.model.LaunchSavedSearchesViewEffect
import ch.tutti.profile.model.ProfileData
import ch.tutti.profile.model.ProfileScreen
import ch.tutti.profile.model.ProfileSubscriptionInfo
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

internal class ProfileViewModel(
  private val fetchAppVersion: FetchAppVersion,
  private val sessionRepository: SessionRepository,
  private val profileRepository: ProfileRepository,
  private val subscriptionRepository: SubscriptionRepository,
  private val updateSubscription: UpdateSubscription,
  private val publicAccountIdRepository: PublicAccountIdRepository,
  private val mapProfileSubscriptionInfo: MapProfileSubscriptionInfo,
  private val logoutUser: LogoutUser,
  private val notificationService: NotificationService,
  private val getCurrentLanguage: GetCurrentLanguage,
  private val setCurrentLanguage: SetCurrentLanguage,
  private val schedulers: AppSchedulers
) : BaseViewModel() {

  private val logger = createLogger()

  override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
    super.setupViewEvents(viewEvents)
    // Each subscription filters the same viewEvents stream on its own, so the order they are
    // listed here does not order their handling.
    disposables.addAll(
      fetchProfile(viewEvents),
      createLogoutDisposable(viewEvents),
      createMyAdsDisposable(viewEvents),
      createFavoritesDisposable(viewEvents),
      createSavedSearchesDisposable(viewEvents),
      createEditProfileDisposable(viewEvents),
      createLanguageSelectedDisposable(viewEvents)
    )
  }

  /**
   * Every LoadProfileEvent starts a fresh combination through flatMap; earlier ones are not
   * cancelled, so any of them may still write a later ProfileScreen to the view state.
   */
  private fun fetchProfile(observable: Observable<ViewEvent>): Disposable {
    return observable
        .ofType(LoadProfileEvent::class.java)
        .flatMap { combineProfileData() }
        .subscribe {
          mutableViewState.value = it
        }
  }

  /**
   * combineLatest emits nothing until all three sources have produced a value, then rebuilds the
   * screen on each new value; the app version is fetched again on every combination.
   */
  private fun combineProfileData(): Observable<ProfileScreen> {
    return Observable
        .combineLatest(
            fetchProfileData(),
            fetchSubscriptionData(),
            getCurrentLanguage().toObservable(),
            { profile, subscription, currentLanguage ->
              ProfileScreen(
                  version = fetchAppVersion(),
                  selectedLanguage = currentLanguage,
                  profileData = profile,
                  profileSubscriptionInfo = subscription
              )
            }
        )
  }

  /**
   * The session is read when this method runs, that is once per load event, not when the returned
   * stream is subscribed.
   */
  private fun fetchProfileData(): Observable<ProfileData> {
    //Unauthenticated session will receive an anonymous session
    val currentSession = sessionRepository.session
    // Errors, including those from loadUserProfile, are logged and replaced by
    // AnonymousProfileData, so a failed profile load never keeps the combined screen from
    // appearing.
    return Observable.just(currentSession)
        .flatMap {
          // Only an authenticated session loads the user profile; every other session maps
          // straight to the anonymous profile.
          if (it is Session.AuthenticatedSession) {
            profileRepository.loadUserProfile()
                .map {
                  ProfileData.AuthenticatedProfileData(
                      name = it.name,
                      emailAddress = it.email,
                      false
                  )
                }
                .toObservable()
          } else {
            Observable.just(ProfileData.AnonymousProfileData)
          }
        }
        .doOnError { logger.error("Error fetching the profile", it) }
        .onErrorReturnItem(ProfileData.AnonymousProfileData)
        .observeOn(schedulers.ui)
  }

  /**
   * The stored subscription is read only after the completable finishes, so after a successful
   * update it holds the refreshed data, and for a logged-out session it holds the just-cleared
   * value.
   */
  private fun fetchSubscriptionData(): Observable<ProfileSubscriptionInfo> {
    //First attempt to update the subscription, or clear it when not logged in
    val currentSession = sessionRepository.session
    return Observable.just(currentSession)
        .flatMapCompletable {
          // updateSubscription runs on the io scheduler and its errors are swallowed, so a failed
          // refresh still falls through to showing whatever is stored.
          if (it is Session.AuthenticatedSession) {
            updateSubscription()
                //Updating the subscription is best effort
                .onErrorComplete()
                .subscribeOn(schedulers.io)
          } else {
            // Clearing for a non-authenticated session means no leftover stored subscription is
            // shown while logged out.
            Completable
                .fromCallable { subscriptionRepository.clearSubscription() }
          }
        }
        //Then show the information stored locally
        .andThen(Observable.fromCallable { Result.success(subscriptionRepository.subscription) })
        .map(::mapSubscriptionInfo)
        .observeOn(schedulers.ui)
  }

  /**
   * The success wrapper built in fetchSubscriptionData is unwrapped with getOrNull, and the mapper
   * receives that possibly null value.
   */
  private fun mapSubscriptionInfo(result: Result<Subscription>): ProfileSubscriptionInfo {
    return mapProfileSubscriptionInfo(result.getOrNull())
  }

  /**
   * Logout is followed by a reset of the screen, using the current language, on the UI scheduler;
   * notifications are cancelled after this chain ends, whether it succeeded or failed.
   */
  private fun createLogoutDisposable(observable: Observable<ViewEvent>): Disposable {
    return observable
        .ofType(ViewClickEvent::class.java)
        .filter { it.viewId == R.id.profile_item_logout_button }
        .flatMapCompletable {
          // Errors are logged and completed inside flatMapCompletable, so a failed logout does not
          // end the click subscription and a later click can try again.
          logoutUser().andThen(
              getCurrentLanguage().observeOn(schedulers.ui)
                  .doOnSuccess { currentLanguage ->
                    resetProfileUi(currentLanguage)
                  }
                  .ignoreElement()
          )
              .doAfterTerminate { notificationService.cancelAll() }
              .doOnError { logger.error("Error logging out", it) }
              .onErrorComplete()
        }
        .subscribe(
            { logger.debug("Logout complete") },
            { logger.error("Error logging out", it) }
        )
  }

  /**
   * Only version and language are passed, so every other ProfileScreen field takes its default,
   * replacing the profile and subscription shown before logout.
   */
  private fun resetProfileUi(language: Language) {
    mutableViewState.value = ProfileScreen(
        version = fetchAppVersion(),
        selectedLanguage = language
    )
  }

  /**
   * The public account id is read synchronously on each click and carried inside the effect.
   */
  private fun createMyAdsDisposable(observable: Observable<ViewEvent>): Disposable {
    return observable
        .ofType(ViewClickEvent::class.java)
        .filter { it.viewId == R.id.profile_item_my_ads }
        .map { publicAccountIdRepository.getPublicAccountId() }
        .doOnNext { mutableViewEffects.value = LaunchMyAdsViewEffect(it) }
        .subscribe()
  }

  /**
   * Favorites, saved searches and edit profile clicks each set a fixed effect object that carries
   * no data.
   */
  private fun createFavoritesDisposable(observable: Observable<ViewEvent>): Disposable {
    return observable
        .ofType(ViewClickEvent::class.java)
        .filter { it.viewId == R.id.profile_item_favorites }
        .doOnNext { mutableViewEffects.value = LaunchFavoritesViewEffect }
        .subscribe()
  }

  private fun createSavedSearchesDisposable(observable: Observable<ViewEvent>): Disposable {
    return observable
        .ofType(ViewClickEvent::class.java)
        .filter { it.viewId == R.id.profile_item_saved_searches }
        .doOnNext { mutableViewEffects.value = LaunchSavedSearchesViewEffect }
        .subscribe()
  }

  /**
   * No scheduler switch is applied, so the effect is set on the thread that delivered the click
   * event.
   */
  private fun createEditProfileDisposable(observable: Observable<ViewEvent>): Disposable {
    return observable
        .ofType(ViewClickEvent::class.java)
        .filter { it.viewId == R.id.profile_item_edit_profile_button }
        .doOnNext { mutableViewEffects.value = LaunchEditProfileViewEffect }
        .subscribe()
  }

  /**
   * The current language is read afresh for each selection, so only a language that differs from
   * the stored one is applied.
   */
  private fun createLanguageSelectedDisposable(observable: Observable<ViewEvent>): Disposable {
    // concatMap keeps selections in the order they arrive, pairing each with the stored language
    // looked up for it.
    return observable.ofType(LanguageSelected::class.java)
        .concatMap { languageSelected ->
          getCurrentLanguage().toObservable()
              .map { currentLanguage -> languageSelected.language to currentLanguage }
        }
        .filter { (selectedLanguage, currentLanguage) ->
          selectedLanguage != currentLanguage
        }
        .flatMapCompletable { (selectedLanguage, _) ->
          setCurrentLanguage(selectedLanguage)
              .observeOn(schedulers.ui)
              .doOnComplete {
                // The effect is set only after setCurrentLanguage completes and on the UI
                // scheduler, so a failed save emits no DisplayChangedLanguage.
                mutableViewEffects.value = DisplayChangedLanguage
              }
        }
        .subscribe()
  }
}
