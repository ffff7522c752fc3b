package ch.tutti.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscriptionRx
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.main.view.HideSubscriptionPlan
import ch.tutti.main.view.ShowSubscriptionPlan
import ch.tutti.subscriptions.domain.usecases.FetchSubscriptionPlanRx
import ch.tutti.subscriptions.domain.usecases.GetSubscriptionBannerEnabled
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Observable

import kotlinx.coroutines.launch

import org.slf4j.Logger

class SubscriptionViewModel internal constructor(
    private val sessionRepository: SessionRepository,
    private val getCurrentSubscription: GetCurrentSubscription,
    private val fetchSubscriptionPlanRx: FetchSubscriptionPlanRx,
    private val fetchActiveSubscriptionRx: FetchActiveSubscriptionRx,
    private val getSubscriptionBannerEnabled: GetSubscriptionBannerEnabled,
    private val schedulers: AppSchedulers,
) : BaseViewModel() {

    private val logger: Logger = createLogger()

    /**
     * postValue is used because construction may run off the main thread. The value lands later,
     * which is why the mediators below re-evaluate on every source change.
     */
    private val mutableSubscription = MutableLiveData<Subscription?>().apply { postValue(getCurrentSubscription()) }
    private val mutableIsBannerEnabled = MutableLiveData<Boolean>().apply { postValue(false) }
    private val mutableIsLoggedIn = MutableLiveData<Boolean>().apply { postValue(isUserLoggedIn()) }
    private val mutableSubscriptionPlan = MutableLiveData<Plan?>().apply { postValue(null) }

    /**
     * Each source recomputes from all three inputs, not only the one that changed. Setting the
     * value only on a difference avoids re-notifying observers with an identical Boolean.
     */
    val shouldShowBanner: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(mutableIsBannerEnabled) {
            val show = shouldShowBanner()
            if (value != show) value = show
        }
        addSource(mutableIsLoggedIn) {
            val show = shouldShowBanner()
            if (value != show) value = show
        }
        addSource(mutableSubscription) {
            val show = shouldShowBanner()
            if (value != show) value = show
        }
    }

    val subscription: LiveData<Subscription?> = mutableSubscription

    /**
     * This depends on shouldShowBanner, so it is declared after it. Declared earlier, the property
     * would still be null when addSource runs.
     */
    val subscriptionPlanIfEnabled: LiveData<ViewModelEvent> =
        MediatorLiveData<ViewModelEvent>().apply {
            addSource(shouldShowBanner) {
                val event = showBannerIfPlanExists()
                if (value != event) value = event
            }
            addSource(mutableSubscriptionPlan) {
                val event = showBannerIfPlanExists()
                if (value != event) value = event
            }
        }

    companion object {
        /**
         * Combines logic for showing a banner:
         * - We determine whether to show the banner based on two factors:
         *   1. Feature Enabled: Is the subscription banner feature enabled?
         *   2. User State:
         *      - If the user is NOT logged in, show the banner.
         *      - OR if the user has no active subscriptions (regardless of login status), show the banner.
         *      - Do NOT show the banner if the user is logged in AND has at least one active subscription.
         */
        private fun SubscriptionViewModel.shouldShowBanner(): Boolean {
            // Initial LiveData values are posted, so until they are delivered value is null. A
            // null login state or null feature flag therefore counts as "hide", never as "show".
            return mutableIsBannerEnabled.value == true && (mutableIsLoggedIn.value == false || mutableSubscription.value == null)
        }

        /**
         * Show the subscription plan only if the banner should be shown and the subscription plan is not null
         */
        private fun SubscriptionViewModel.showBannerIfPlanExists(): ViewModelEvent {
            return if (shouldShowBanner.value == true && mutableSubscriptionPlan.value != null) {
                // The non-null assertion relies on the check just above and on both reads running
                // on the main thread, where the plan is only ever set.
                ShowSubscriptionPlan(mutableSubscriptionPlan.value!!)
            } else HideSubscriptionPlan
        }
    }

    /**
     * start a refresh of the subscription status
     * this is done to make sure that we always have the latest subscription status for displaying or hiding the subscription banner
     */
    fun refreshSubscriptionStatus() {
        // isUserLoggedIn() is evaluated eagerly here on the caller's thread. subscribeOn does not
        // move that read; it only affects what comes after.
        disposables += Observable.just(isUserLoggedIn())
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .map { isUserLoggedIn ->
                mutableIsLoggedIn.value = isUserLoggedIn
                // Logged-out users stop at the filter below. Their cached subscription is left as
                // it is, and the banner shows anyway because the login state is false.
                isUserLoggedIn
            }
            .filter { it } // Proceed only if the user is logged in
            .flatMapCompletable {
                // Fetch errors are swallowed so the subscribe block still runs and re-reads
                // whatever subscription is currently cached.
                fetchActiveSubscriptionRx()
                    .subscribeOn(schedulers.io)
                    .onErrorComplete()
            }
            .observeOn(schedulers.ui)
            .subscribe {
                // This is read after the fetch completes, on the UI thread, because the fetch is
                // expected to update what getCurrentSubscription returns.
                getCurrentSubscription().let { userSubscription ->
                    if (mutableSubscription.value != userSubscription) {
                        mutableSubscription.value = userSubscription
                    }
                }
            }
    }

    /**
     * Check if the subscription banner feature is enabled
     */
    fun checkBannerEnabled() {
        // The result is posted like the initial false, so it lands after that one instead of being
        // overwritten by it. The launch is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            mutableIsBannerEnabled.postValue(getSubscriptionBannerEnabled())
        }
    }

    /**
     * Fetch the details of the provided subscription planId
     */
    fun fetchSubscriptionPlan(planId: PlanId) {
        // On error the previous plan is kept, so an earlier ShowSubscriptionPlan event is not
        // replaced.
        disposables += fetchSubscriptionPlanRx(planId)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe(
                { plan ->
                    mutableSubscriptionPlan.value = plan
                },
                { e ->
                    logger.error("Error fetching subscription plan", e)
                },
            )
    }

    private fun isUserLoggedIn(): Boolean {
        return sessionRepository.session is Session.AuthenticatedSession
    }
}
