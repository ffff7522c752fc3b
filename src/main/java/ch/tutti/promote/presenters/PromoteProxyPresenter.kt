/*
 * Decides whether promoting a listing shows a free-bump dialog or goes straight to the regular
 * promote flow, and runs the free-bump path as one Rx chain. The chain fetches the free bump count
 * and the subscription plan, taking the plan from the current subscription or from the API. It
 * then shows the dialog and either promotes with a free bump or sends the user to another view.
 * Every subscription goes into one CompositeDisposable that unsubscribe disposes, and RxJava
 * disposes anything added after that at once, so createSubscriptions must come before unsubscribe.
 */
package ch.tutti.promote.presenters

import ch.tutti.common_domain.entities.AvailableBumps
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.promote.PendingTransaction
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.usecases.subscriptions.FetchFreeBumpCountRx
import ch.tutti.common_domain.usecases.subscriptions.GetCurrentSubscription
import ch.tutti.common_domain.usecases.subscriptions.SetSubscriptionRx
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.promote.Contract
import ch.tutti.promote.api.PromoteApi
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.slf4j.Logger

class PromoteProxyPresenter(
    private val promoteApi: PromoteApi,
    private val view: Contract.PromoteProxyView,
    private val freeBumpsDialog: Contract.FreeBumpsDialog,
    private val getCurrentSubscription: GetCurrentSubscription,
    private val setSubscriptionRx: SetSubscriptionRx,
    private val fetchFreeBumpCountRx: FetchFreeBumpCountRx,
    private val ad: CatalogItem.ListingItem,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val sourcePage: String,
    private val paymentGroupId: String,
    private val campaignSource: String,
    private val appSchedulers: AppSchedulers
) : Contract.PromoteProxyPresenter {

    private val logger: Logger = createLogger()

    private val disposables = CompositeDisposable()

    override fun createSubscriptions() {
        // Free bumps are offered only when the current account id equals the listing owner's id;
        // when legacyItemFields is null the right side is null.
        if (publicAccountIdRepository.publicAccountId == ad.legacyItemFields?.publicAccountId) {
            initiateFreeBumpsFlow()
        } else {
            view.proceedToRegularPromote()
        }
    }

    override fun unsubscribe() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Start with fetching total free bumps count.
     * If it's greater than 0 then proceed to further flow
     * If it's 0 then use regular VF flow
     * Fetch current subscription plan
     * If it is nil then fetch it and use remote number
     * If it isn't nil then use provided number
     * Show dialog to user with details about remaining free bumps
     * User has three options to choose from -
     * 1. Use a free bump
     * 2. Proceed with regular VF flow
     * 3. Cancel
     */
    private fun initiateFreeBumpsFlow() {
        disposables += fetchFreeBumpCountRx()
            .map { it.availableBumps }
            .subscribeOn(appSchedulers.io)
            .observeOn(appSchedulers.ui)
            .doOnSuccess {
                // A count of 0 sends the user to regular promote here, and the filter below then
                // ends the Maybe empty, so no dialog appears.
                if (it == 0) {
                    view.proceedToRegularPromote()
                }
            }
            .filter {
                it > 0
            }
            .flatMap { availableCount ->
                val currentSubscription = getCurrentSubscription()
                // Having no subscription or no plan features triggers the remote fetch; the
                // fetched plan is stored through setSubscriptionRx without waiting for or
                // observing the result.
                when (currentSubscription?.plan?.features) {
                    null -> {
                        promoteApi.getSubscriptionPlan().doOnSuccess { subscription ->
                            setSubscriptionRx(subscription).subscribe()
                        }.map {
                            availableCount to it
                        }.toMaybe()
                    }

                    else -> {
                        Maybe.just(availableCount to getCurrentSubscription())
                    }
                }
            }
            .observeOn(appSchedulers.ui)
            .doOnSubscribe {
                // doOnEvent on a Maybe fires on success, error or empty completion, so the
                // indicator is hidden even when a count of 0 ends the chain.
                view.showLoadingIndicator()
            }.doOnEvent { _, _ ->
                view.hideLoadingIndicator()
            }
            .map { (availableCount, subscription) ->
                AvailableBumps(availableCount, subscription?.plan?.features?.freeBumpsPerMonth ?: 0)
            }
            .flatMapObservable {
                when {
                    it.availableBumps > 0 && it.totalCount > 0 -> {
                        freeBumpsDialog.showDialog(it.availableBumps, it.totalCount)
                    }
                    else -> Observable.just(Contract.FreeBumpsDialog.DialogEvent.UseRegularVF)
                }
            }
            .doOnError {
                logger.error("Error promote proxy", it)
            }
            .onErrorReturnItem(Contract.FreeBumpsDialog.DialogEvent.UseRegularVF)
            .doOnNext {
                // Navigation for UseRegularVF and Cancel happens here; UseFreeBump passes on to
                // the API call below.
                when (it) {
                    is Contract.FreeBumpsDialog.DialogEvent.UseRegularVF -> {
                        view.proceedToRegularPromote()
                    }
                    is Contract.FreeBumpsDialog.DialogEvent.Cancel -> {
                        view.cancelFreeBumpFlow()
                    }
                    else -> { }
                }
            }
            .flatMapMaybe { dialogChoice ->
                when (dialogChoice) {
                    Contract.FreeBumpsDialog.DialogEvent.UseFreeBump -> {
                        // A failed promote call becomes false with an empty PendingTransaction, so
                        // progressCompleted reports failure instead of the error reaching
                        // subscribe.
                        promoteApi.promoteAdWithFreeBump(
                            ad.id.value, sourcePage,
                            paymentGroupId,
                            campaignSource
                        )
                            .map { true to it }
                            .onErrorReturn { false to PendingTransaction(0, "") }
                            .toMaybe()
                    }
                    Contract.FreeBumpsDialog.DialogEvent.UseRegularVF,
                    Contract.FreeBumpsDialog.DialogEvent.Cancel -> {
                        // These choices emit nothing downstream, so neither progressCompleted nor
                        // finishFreeBumpFlow runs for them.
                        Maybe.never()
                    }
                    else -> Maybe.empty()
                }
            }
            .observeOn(appSchedulers.ui)
            .flatMapCompletable { (boolStatus, _) ->
                freeBumpsDialog.progressCompleted(boolStatus).doOnComplete {
                    // finishFreeBumpFlow waits for the Completable from progressCompleted and runs
                    // for both success and failure status.
                    view.finishFreeBumpFlow()
                }
            }.subscribe({

            }, {
                // The completion callback is empty; errors reaching here, such as one from
                // progressCompleted, are only logged.
                logger.debug("Error encountered while promoting with free bump", it)
            })
    }

}
