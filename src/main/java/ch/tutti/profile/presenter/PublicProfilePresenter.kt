/*
 * Loads a profile over RxJava and sends the result either to the view or to the state bar.
 * loadProfileFromRemote chooses a request from usage and profileId, runs it on ioScheduler and
 * delivers it on uiScheduler. Each subscription is kept in a shared CompositeDisposable until
 * unsubscribe disposes it. On error, the state bar is given loadProfileFromRemote itself as the
 * retry action.
 */
package ch.tutti.profile.presenter

import ch.tutti.USAGE
import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.accounts.PublicProfileResponse
import ch.tutti.ui.StateBar
import ch.tutti.profile.Contract
import ch.tutti.profile.Contract.PublicProfileView
import ch.tutti.profile.api.PublicProfileApi
import ch.tutti.profile.model.Profile
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function3

class PublicProfilePresenter(
    private val api: PublicProfileApi,
    private val view: PublicProfileView,
    private val stateBar: StateBar,
    private val usage: USAGE,
    private val profileId: String,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : Contract.PublicProfilePresenter {

    /**
     * Once disposed, a CompositeDisposable disposes anything added to it later, so a load started
     * after unsubscribe is cancelled at once.
     */
    private val disposables = CompositeDisposable()

    override fun createSubscriptions() {}

    override fun loadProfileFromRemote() {
        disposables.add(createLoadProfileDisposable())
    }

    private fun createLoadProfileDisposable(): Disposable {
        // If profileId is empty, or usage is neither MY_ADS nor PROFILE, an empty disposable is
        // returned: nothing is requested, shown or reported.
        return when {
            // The zip emits only after all three requests succeed; the first failure goes to the
            // error handler and no profile is shown.
            usage == USAGE.MY_ADS && profileId.isNotEmpty() ->
                Single.zip<PublicProfileResponse, ProfileResponse, Int, Profile>(
                        api.getPublicProfile(profileId),
                        api.getMyProfile(),
                        api.getActiveAdsCount(),
                        Function3 { user, myProfile, adsCount -> buildProfile(user, adsCount, myProfile) }
                ).subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                        .subscribe({ profile ->
                            view.showProfile(profile)
                            // Editing is enabled only in this MY_ADS branch.
                            view.enableProfileEdit()
                        }, { e ->
                            stateBar.showError(e, ::loadProfileFromRemote)
                        })

            // Only the public profile is fetched here, so the built profile has an ads count of 0
            // and no states.
            usage == USAGE.PROFILE && profileId.isNotEmpty() ->
                api.getPublicProfile(profileId)
                        .map { profile -> buildProfile(profile) }
                        .subscribeOn(ioScheduler)
                        .observeOn(uiScheduler)
                        .subscribe({ profile ->
                            view.showProfile(profile)
                        }, { e ->
                            stateBar.showError(e, ::loadProfileFromRemote)
                        })

            else -> Disposables.empty()
        }
    }

    override fun unsubscribe() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    private fun buildProfile(publicProfile: PublicProfileResponse, adsCount: Int, profile: ProfileResponse): Profile {
        // Null text fields become empty strings and null states become an empty list, so Profile
        // never receives null for these values.
        return Profile(publicProfile.name ?: "", publicProfile.logo ?: "", publicProfile.subscriptionBadgeId ?: "", publicProfile.memberSince ?: "", publicProfile.totalApprovedAds, adsCount, profile.states ?: emptyList())
    }

    private fun buildProfile(publicProfile: PublicProfileResponse): Profile {
        return Profile(publicProfile.name ?: "", publicProfile.logo ?: "", publicProfile.subscriptionBadgeId ?: "", publicProfile.memberSince ?: "", publicProfile.totalApprovedAds, 0, emptyList())
    }
}
