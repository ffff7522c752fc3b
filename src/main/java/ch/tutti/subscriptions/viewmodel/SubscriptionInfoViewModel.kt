/*
 * Drives the subscription info screen: it loads the plan for planId and offers it as monthly and
 * yearly products, and it turns each PurchasePlanEvent into a purchase flow. That flow stops if
 * the repository already holds a subscription. Otherwise it reloads the plan, checks for earlier
 * store purchases of the plan's products, starts the purchase and then verifies it. Loading, error
 * and success events all go through the single events LiveData, and each stage's failures go to
 * its own handler through HandleResultFailure. Work is subscribed on schedulers.io and observed on
 * schedulers.ui before events.value is set, and nothing beyond screen tracking starts until
 * setupViewEvents is called.
 */
package ch.tutti.subscriptions.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData

import ch.tutti.R
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.billing.Purchase
import ch.tutti.data.model.subscription.Plan
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.data.repository.billing.AlreadyPurchasedException
import ch.tutti.data.repository.billing.InvalidCreditCardInformationException
import ch.tutti.data.repository.billing.InvalidCreditCardNumberException
import ch.tutti.data.repository.billing.PaymentCanceledException
import ch.tutti.data.repository.billing.PaymentException
import ch.tutti.data.repository.billing.PaymentFailException
import ch.tutti.data.repository.billing.UnsupportedCreditCardException
import ch.tutti.data.repository.subscription.SubscriptionRepository
import ch.tutti.promote.viewmodel.HandleResultFailure
import ch.tutti.subscriptions.analytics.SubscriptionsTracker
import ch.tutti.subscriptions.dialogs.VerificationRequiredDialog
import ch.tutti.subscriptions.dialogs.VerificationRequiredDialog.DialogEvent
import ch.tutti.subscriptions.domain.FetchPurchasedSubscriptions
import ch.tutti.subscriptions.domain.FetchSubscriptionPlan
import ch.tutti.subscriptions.domain.PurchaseSubscription
import ch.tutti.subscriptions.domain.VerifySubscription
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem
import ch.tutti.subscriptions.view.events.PurchasePlanEvent
import ch.tutti.subscriptions.view.events.SubscriptionAlreadyPurchased
import ch.tutti.subscriptions.view.events.SubscriptionPurchaseSuccess
import ch.tutti.subscriptions.viewmodel.events.SubscriptionPlanAvailable
import ch.tutti.ui.viewmodel.BaseViewModel

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import org.slf4j.Logger

class SubscriptionInfoViewModel(
    private val planId: PlanId,
    private val subscriptionRepository: SubscriptionRepository,
    private val fetchSubscriptionPlan: FetchSubscriptionPlan,
    private val fetchPurchasedSubscriptions: FetchPurchasedSubscriptions,
    private val purchaseSubscription: PurchaseSubscription,
    private val verifySubscription: VerifySubscription,
    private val verificationRequiredDialog: VerificationRequiredDialog,
    private val tracker: SubscriptionsTracker,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    /**
     * Every state change is pushed here as a value, and is always set after an
     * observeOn(schedulers.ui) step.
     */
    val events: MutableLiveData<ViewModelEvent> = SingleLiveEvent()

    private val logger: Logger = createLogger()

    init {
        // Runs once per ViewModel instance, before any view events are connected.
        tracker.trackSubscriptionInfoScreen()
    }

    /**
     * Read again for each purchase event, so a subscription stored after this ViewModel was
     * created still blocks a new purchase.
     */
    private val hasSubscription get() = subscriptionRepository.subscription != null

    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        // The plan fetch starts immediately, and both subscriptions are held in the base class
        // disposables.
        disposables.addAll(
            fetchSubscriptionPlan(),
            purchasePlan(viewEvents)
        )
    }

    /**
     * Both outcomes hide the loading indicator; only success emits the plan.
     */
    private fun fetchSubscriptionPlan(): Disposable =
        fetchSubscriptionPlan(planId)
            .applySchedulers()
            .compose(HandleResultFailure(::handlePlanFailure))
            .doOnNext { handlePlanAvailable(it) }
            .subscribe()

    private fun handlePlanAvailable(plan: Plan) {
        events.value = HideLoadingIndicator
        // Builds the monthly item first and the yearly item second, each pairing that period's
        // product ID, label, suffix and price.
        events.value = SubscriptionPlanAvailable(
            plan,
            listOf(
                SubscriptionProductItem(
                    plan.googlePlayProductID.monthly,
                    R.string.monthly,
                    R.string.per_month,
                    plan.price.monthly
                ),
                SubscriptionProductItem(
                    plan.googlePlayProductID.yearly,
                    R.string.yearly,
                    R.string.per_year,
                    plan.price.yearly
                )
            )
        )
    }

    @VisibleForTesting
    internal fun handlePlanFailure(throwable: Throwable) {
        events.value = HideLoadingIndicator
        logger.error("Error fetching plan", throwable)
    }

    /**
     * The plan and earlier-purchase stages use flatMap, so every tap is processed. Purchase and
     * verify use switchMap, so a newer emission drops an in-flight purchase or verification. When
     * the earlier-purchase check ends empty or with an error, the inner Maybe completes without a
     * value, and that event never reaches purchaseSubscription.
     */
    private fun purchasePlan(viewEvents: Observable<ViewEvent>): Disposable = viewEvents
        .ofType(PurchasePlanEvent::class.java)
        .doOnNext { tracker.trackSubscriptionPurchaseStart() }
        .map { hasSubscription to it.subscription }
        .observeOn(schedulers.ui)
        .doOnNext {
            // first is the hasSubscription value read in map; when true, the event ends here after
            // tracking a failure and emitting SubscriptionAlreadyPurchased.
            if (it.first) {
                tracker.trackSubscriptionPurchaseFail()
                events.value = SubscriptionAlreadyPurchased
            }
        }
        .filter { !it.first }
        .doOnNext { events.value = ShowLoadingIndicator }
        .flatMap { (_, subscription) ->
            fetchSubscriptionPlan(planId)
                .applySchedulers()
                .compose(HandleResultFailure(::handlePlanFailureForVerification))
                .map { plan -> plan to subscription }
        }
        .observeOn(schedulers.ui)
        .doOnNext { events.value = HideLoadingIndicator }
        .flatMapMaybe { (plan, subscription) ->
            fetchPurchasedSubscriptions(plan.googlePlayProductID.allPlans)
                .applySchedulers()
                .flatMapMaybe { result ->
                    handleFetchPurchasedSubscription(result)
                        .map { subscription }
                        .observeOn(schedulers.ui)
                        .doOnError { displayUnknownError() }
                        .onErrorComplete()
                }
        }
        .switchMap { purchaseSubscription(it).applySchedulers() }
        .compose(HandleResultFailure(::handlePurchaseError))
        .switchMap { purchase ->
            events.value = ShowLoadingIndicator
            // The indicator shown here is hidden again by either handlePurchaseSuccess or
            // handleVerifyError.
            verifySubscription(purchase).applySchedulers()
        }
        .compose(HandleResultFailure(::handleVerifyError))
        .map { handlePurchaseSuccess() }
        .subscribe()

    private fun handlePlanFailureForVerification(throwable: Throwable) {
        // Because the user started this fetch by tapping purchase, they also get the support
        // error, not just a hidden indicator.
        events.value = HideLoadingIndicator
        displayUnknownError()
        logger.error("Error fetching plan", throwable)
    }

    private fun handleFetchPurchasedSubscription(result: Result<List<Purchase>>): Maybe<Unit> {

        // A failed Result counts as an empty list, so the purchase goes ahead as if no earlier
        // purchase exists.
        val alreadyPurchasedSubscription = result.getOrNull().orEmpty()

        if (alreadyPurchasedSubscription.isEmpty()) {
            // With no earlier purchase, a single Unit lets the outer flow continue with the new
            // purchase.
            return Maybe.just(Unit)
        }

        if (alreadyPurchasedSubscription.size > 1) {
            // Two or more earlier purchases end the flow; the caller shows the unknown error and
            // completes empty.
            return Maybe.error(IllegalStateException("Only one previous product is allowed"))
        }

        // With exactly one earlier purchase, the user is asked to verify it instead of buying
        // again. Because of ignoreElements().toMaybe(), this path always completes without a
        // value, so a new purchase is never started from it.
        return verificationRequiredDialog.showDialog()
            .doOnNext {
                // Both dialog answers are tracked, but only VerifyPurchase continues to
                // re-verification.
                when (it) {
                    is DialogEvent.VerifyPurchase -> tracker.trackSubscriptionPurchaseRetry()
                    is DialogEvent.VerifyPurchaseCancel -> tracker.trackSubscriptionPurchaseRetryCancel()
                }
            }
            .filter { it is DialogEvent.VerifyPurchase }
            .doOnNext { verificationRequiredDialog.showProgress() }
            .switchMap { verifySubscription(alreadyPurchasedSubscription.first()).applySchedulers() }
            .compose(HandleResultFailure(::handleReVerifyError))
            .applySchedulers()
            .doOnNext {
                // The dialog is closed only after re-verification succeeds; on failure it stays
                // open and shows an error.
                verificationRequiredDialog.dismissDialog()
                handlePurchaseSuccess()
            }
            .ignoreElements()
            .toMaybe()
    }

    private fun handlePurchaseSuccess() {
        // Reached both after a new purchase is verified and after an earlier purchase is
        // re-verified.
        tracker.trackSubscriptionPurchaseSuccess()
        events.value = HideLoadingIndicator
        events.value = SubscriptionPurchaseSuccess
    }

    @VisibleForTesting
    internal fun handlePurchaseError(throwable: Throwable) {
        events.value = HideLoadingIndicator
        // Order matters: the canceled and already-purchased cases match before the general
        // PaymentException branch, so they are only tracked and show no message.
        when (throwable) {
            is PaymentCanceledException -> tracker.trackSubscriptionPurchaseCancel()
            is AlreadyPurchasedException -> tracker.trackSubscriptionAlreadyPurchasedFail()
            is PaymentException -> {
                tracker.trackSubscriptionPurchaseFail()
                displayPaymentError(throwable)
            }
            else -> {
                tracker.trackSubscriptionPurchaseFail()
                displayUnknownError()
            }
        }
    }

    private fun displayPaymentError(throwable: PaymentException) {
        // An expression when with no else must cover every PaymentException case. The canceled and
        // already-purchased cases map to 0, but handlePurchaseError never sends them here.
        val message = when (throwable) {
            InvalidCreditCardInformationException -> R.string.invalid_credit_card_info
            InvalidCreditCardNumberException -> R.string.enter_a_valid_credit_card_nr
            UnsupportedCreditCardException -> R.string.credit_card_type_not_accepted
            PaymentCanceledException -> 0
            AlreadyPurchasedException -> 0
            is PaymentFailException -> R.string.error_transaction_error
        }

        events.value = StateBarErrorMessage(message)
    }

    @VisibleForTesting
    internal fun handleVerifyError(throwable: Throwable) {
        // Hides the indicator that was shown right before verification started.
        logger.error("Error verifying purchase", throwable)
        tracker.trackSubscriptionVerificationFail()
        events.value = HideLoadingIndicator
        displayUnknownError()
    }

    @VisibleForTesting
    internal fun handleReVerifyError(throwable: Throwable) {
        logger.error("handleReVerifyError", throwable)
        // Shown inside the still-open verification dialog instead of as a state bar message.
        verificationRequiredDialog.showError()
    }

    private fun displayUnknownError() {
        // Used for every failure that has no more specific message.
        events.value = StateBarErrorMessage(R.string.error_please_contact_support)
    }

    private fun <T> Observable<T>.applySchedulers(): Observable<T> =
        compose { observable ->
            observable
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
        }

    private fun <T> Single<T>.applySchedulers(): Single<T> =
        compose { single ->
            single
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
        }

}
