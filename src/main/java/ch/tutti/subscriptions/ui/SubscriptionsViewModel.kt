/*
 * Drives the subscription purchase screen: events from the view are routed through handleViewEvent
 * to handlers that load the plan, track the chosen product, and run the purchase and verification
 * flow. State moves from Loading to Loaded or Error, and Loaded carries the plan, the selected
 * item and a loading flag that the purchase flow turns on and off. Errors, authentication requests
 * and success are reported as one-off effects rather than state. Most handlers require a Loaded
 * state, so ScreenOpened must have produced a plan before the purchase, selection or re-verify
 * events arrive.
 */
package ch.tutti.subscriptions.ui

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.common_domain.entities.billing.Subscription
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.data.network.NoInternet
import ch.tutti.data.repository.billing.AlreadyPurchasedException
import ch.tutti.data.repository.billing.InvalidCreditCardInformationException
import ch.tutti.data.repository.billing.InvalidCreditCardNumberException
import ch.tutti.data.repository.billing.PaymentCanceledException
import ch.tutti.data.repository.billing.PaymentException
import ch.tutti.data.repository.billing.PaymentFailException
import ch.tutti.data.repository.billing.UnsupportedCreditCardException
import ch.tutti.subscriptions.R
import ch.tutti.subscriptions.domain.entity.SubscriptionProductItem
import ch.tutti.subscriptions.domain.entity.SubscriptionsTracker
import ch.tutti.subscriptions.domain.usecases.FetchPurchasedSubscriptions
import ch.tutti.subscriptions.domain.usecases.FetchSubscriptionPlan
import ch.tutti.subscriptions.domain.usecases.PurchaseSubscription
import ch.tutti.subscriptions.domain.usecases.VerifySubscription
import ch.tutti.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.firstOrNull

/**
 * Takes the plan to show as planId, and starts in Loading until a ScreenOpened event fetches that
 * plan.
 */
class SubscriptionsViewModel(
    private val planId: PlanId,
    private val getCurrentSessionState: GetCurrentSessionState,
    private val getCurrentSubscription: GetCurrentSubscription,
    private val fetchSubscriptionPlan: FetchSubscriptionPlan,
    private val fetchPurchasedSubscriptions: FetchPurchasedSubscriptions,
    private val purchaseSubscription: PurchaseSubscription,
    private val verifySubscription: VerifySubscription,
    private val fetchActiveSubscription: FetchActiveSubscription,
    private val tracker: SubscriptionsTracker,
) :
    BaseViewModel2<SubscriptionsViewState, SubscriptionsViewEvent, SubscriptionsViewEffect>(
        SubscriptionsViewState.Loading,
    ) {

    /**
     * When set, a [SubscriptionsViewEvent.ScreenOpened] event no longer triggers fetching the plan.
     */
    private var hasScreenOpenedEventBeenHandled: Boolean = false

    override suspend fun handleViewEvent(event: SubscriptionsViewEvent) {
        // The when is exhaustive over the events, and each handler returns Unit, which is what
        // this function returns.
        return when (event) {
            SubscriptionsViewEvent.ScreenOpened -> handleScreenOpened()
            SubscriptionsViewEvent.PurchaseClicked -> handlePurchaseClicked()
            // CompletePurchase goes straight to the purchase flow without the guest-session check
            // that PurchaseClicked does.
            SubscriptionsViewEvent.CompletePurchase -> handleCompletePurchaseInternal()
            is SubscriptionsViewEvent.SubscriptionChosen -> handleSubscriptionSelected(event.item)
            is SubscriptionsViewEvent.ReVerifySubscription -> handleReVerifyClicked(event.purchase)
            SubscriptionsViewEvent.ReVerificationCancelled -> handleVerificationCancelled()
        }
    }

    private suspend fun handleScreenOpened() {
        if (hasScreenOpenedEventBeenHandled) {
            return
        }
        fetchSubscriptionPlan()
    }

    private fun handleVerificationCancelled() {
        tracker.trackSubscriptionPurchaseRetryCancel()
    }

    private suspend fun handleReVerifyClicked(purchase: Purchase) {
        // Throws IllegalArgumentException if the plan has not loaded yet, before any tracking or
        // effect is emitted.
        require(currentState is SubscriptionsViewState.Loaded)
        tracker.trackSubscriptionPurchaseRetry()
        // The loading indicator for re-verification is an effect here, not the loading flag in
        // state.
        onNewEffect(SubscriptionsViewEffect.ShowReVerificationLoading)
        val result = verifySubscription(purchase)
        if (result.isFailure) {
            // The result is already known to be a failure, so exceptionOrNull returns the error
            // and the throw is only a non-null fallback.
            val throwable = result.exceptionOrNull() ?: throw IllegalStateException()
            logger.error("handleReVerifyError", throwable)
            handleVerifyError(throwable)
            // The user sees both the unknown-error message from handleVerifyError and this
            // re-verification error effect.
            onNewEffect(SubscriptionsViewEffect.ShowReVerificationError)
            return
        }
        handlePurchaseSuccess()
        // Reads the state again after handlePurchaseSuccess has run, rather than reusing a copy
        // taken before verification.
        val currentState = (currentState as SubscriptionsViewState.Loaded)
        onNewState(
            currentState.copy(
                loading = false,
            ),
        )
    }

    private fun handleSubscriptionSelected(item: SubscriptionProductItem) {
        require(currentState is SubscriptionsViewState.Loaded)
        // Only the price and product id of the chosen item are kept; the rest of the item is not
        // stored in state.
        val currentState = (currentState as SubscriptionsViewState.Loaded)
        onNewState(
            currentState.copy(
                selectedItem = Subscription(
                    price = item.price,
                    id = item.productId,
                ),
            ),
        )
    }

    /**
     * Each call tracks the info screen and replaces the whole state, so an earlier selection is
     * reset to the default product.
     */
    private suspend fun fetchSubscriptionPlan() {
        tracker.trackSubscriptionInfoScreen()
        fetchSubscriptionPlan.invoke(planId)
            .onSuccess {
                val googleProductIds = it.googlePlayProductID
                val priceItem = it.price
                // Monthly is listed first and yearly second; the view receives them in this order.
                val products = listOf(
                    SubscriptionProductItem(
                        productId = googleProductIds.monthly,
                        name = R.string.monthly,
                        description = R.string.per_month,
                        price = priceItem.monthly,
                    ),
                    SubscriptionProductItem(
                        productId = googleProductIds.yearly,
                        name = R.string.yearly,
                        description = R.string.per_year,
                        price = priceItem.yearly,
                    ),
                )
                // With monthly first, the initial selection is the monthly product at the monthly
                // price.
                val defaultProduct = products.first()
                onNewState(
                    SubscriptionsViewState.Loaded(
                        plan = it,
                        selectedItem = Subscription(
                            price = defaultProduct.price,
                            id = defaultProduct.productId,
                        ),
                        productItems = products,
                    ),
                )
            }
            .onFailure {
                logger.debug("Fetching of subscription plan failed $it")
                displayUnknownError(it)
                // Error state has no plan, so handlers that require Loaded will throw if an event
                // arrives after this.
                onNewState(SubscriptionsViewState.Error)
            }
    }

    private suspend fun handlePurchaseClicked() {
        // An empty session flow gives null, which is not a guest session, so the purchase goes
        // ahead.
        if (getCurrentSessionState().firstOrNull() is Session.GuestSession) {
            onNewEffect(SubscriptionsViewEffect.RequireAuthentication)
        } else {
            handleCompletePurchaseInternal()
        }
    }

    /**
     * Runs the purchase in order: reject if a subscription already exists, refetch the plan, look
     * for store purchases of any of its products, then buy the selected item and verify it.
     */
    private suspend fun handleCompletePurchaseInternal() {
        require(currentState is SubscriptionsViewState.Loaded) {
            "Purchase clicked in non loaded state!"
        }
        // This snapshot is the base for every later state update here, so all of them restore the
        // plan and selection held at this point.
        val currentState = (currentState as SubscriptionsViewState.Loaded)

        tracker.trackSubscriptionPurchaseStart()

        val currentSubscription = getCurrentSubscription()
        // Returns before the loading flag is set, so no state change is needed on this path.
        if (currentSubscription != null) {
            tracker.trackSubscriptionPurchaseFail()
            onNewEffect(SubscriptionsViewEffect.SubscriptionAlreadyPurchased)
            return
        }

        onNewState(currentState.copy(loading = true))

        // The plan is fetched again so the product ids checked against the store come from the
        // service, not from the copy in state.
        val plan = fetchSubscriptionPlan.invoke(planId)
            .getOrElse {
                displayUnknownError(it)
                onNewState(currentState.copy(loading = false))
                return
            }

        val fetchPlansResult =
            fetchPurchasedSubscriptions(plan.googlePlayProductID.getAllPlans())
                .getOrElse {
                    displayUnknownError(it)
                    onNewState(currentState.copy(loading = false))
                    return
                }

        // Decides from the number of existing store purchases for the plan's products, for example
        // one purchase found means it is re-verified instead of bought again.
        when (fetchPlansResult.size) {
            1 -> {
                // A single store purchase is handed to the view, which can send it back as
                // ReVerifySubscription.
                onNewEffect(SubscriptionsViewEffect.VerificationNeeded(fetchPlansResult.first()))
                onNewState(currentState.copy(loading = false))
                return
            }
            0 -> {
                // continue down below
            }
            else -> {
                // display unknown error (unknown original purchased subscription)
                displayUnknownError(null)
                onNewState(currentState.copy(loading = false))
                return
            }
        }

        purchaseSubscription(currentState.selectedItem).fold(
            onSuccess = { purchase ->
                verifySubscription(purchase).onFailure {
                    handleVerifyError(it)
                    onNewState(currentState.copy(loading = false))
                }
                handlePurchaseSuccess()
            },
            onFailure = { handlePurchaseError(it) },
        )

        // Clears the loading flag on both the success and failure paths of the purchase.
        onNewState(currentState.copy(loading = false))
    }

    private suspend fun handlePurchaseSuccess() {
        tracker.trackSubscriptionPurchaseSuccess()
        // Refreshes the active subscription before the success effect is sent.
        fetchActiveSubscription()
        onNewEffect(SubscriptionsViewEffect.SubscriptionPurchaseSuccess)
    }

    private fun handlePurchaseError(error: Throwable) {
        // The cancel and already-purchased cases come before the PaymentException branch, so they
        // are only tracked and show no message.
        when (error) {
            is PaymentCanceledException -> tracker.trackSubscriptionPurchaseCancel()
            is AlreadyPurchasedException -> tracker.trackSubscriptionAlreadyPurchasedFail()
            is PaymentException -> {
                tracker.trackSubscriptionPurchaseFail()
                displayPaymentError(error)
            }
            else -> {
                tracker.trackSubscriptionPurchaseFail()
                displayUnknownError(error)
            }
        }
    }

    private fun displayPaymentError(paymentException: PaymentException) {
        // The when has no else branch, so it covers every kind of PaymentException; a new kind
        // will not compile until it is mapped here.
        val errorMessageId = when (paymentException) {
            InvalidCreditCardInformationException -> R.string.invalid_credit_card_info
            InvalidCreditCardNumberException -> R.string.enter_a_valid_credit_card_nr
            UnsupportedCreditCardException -> R.string.credit_card_type_not_accepted
            // handlePurchaseError catches these two kinds first and never passes them here, so
            // this branch is not reached from the calls shown.
            PaymentCanceledException, AlreadyPurchasedException -> 0
            is PaymentFailException -> R.string.error_transaction_error
        }
        onNewEffect(
            SubscriptionsViewEffect.StateBarErrorMessage(errorMessageId),
        )
    }

    /**
     * Used by both the purchase and re-verify paths, so each verification failure is logged,
     * tracked and shown once here.
     */
    private fun handleVerifyError(error: Throwable) {
        logger.error("Error verifying purchase", error)
        tracker.trackSubscriptionVerificationFail()
        displayUnknownError(error)
    }

    private fun displayUnknownError(throwable: Throwable?) {
        // Only NoInternet gets its own effect; any other error, including null, shows the
        // contact-support message.
        when (throwable) {
            is NoInternet -> onNewEffect(SubscriptionsViewEffect.ShowNoInternetError)
            else ->
                onNewEffect(SubscriptionsViewEffect.StateBarErrorMessage(
                    R.string.error_please_contact_support))
        }
    }
}
