/*
 * Backs the promotion choice screen. It loads promotion options for the ad's category, and it
 * turns each selected option into a confirmation dialog and then an ad post. Both streams share
 * one CompositeDisposable, so createSubscriptions must run before selections are handled, and
 * unsubscribe ends both for good. Network calls run on the io scheduler, while view calls happen
 * on the ui scheduler.
 */
package ch.tutti.ai.promote.presenter

import ch.tutti.ai.promote.Contract.AdType
import ch.tutti.ai.promote.Contract.PromotionOptionDetailsDialog
import ch.tutti.ai.promote.Contract.PromotionPresenter
import ch.tutti.ai.promote.Contract.PromotionView
import ch.tutti.ai.promote.Contract.ViewEvents.OptionSelected
import ch.tutti.ai.promote.api.PromotionApi
import ch.tutti.ai.promote.extensions.asOptionsList
import ch.tutti.ai.promote.model.OptionType
import ch.tutti.api.TuttiApiErrorDispatcher
import ch.tutti.api.models.ai.Newitem
import ch.tutti.api.models.shared.Item
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * adParams supplies the ad type, the category ids and the post body; this class only reads and
 * copies it. Of adapterEvents, only OptionSelected items are used.
 */
internal class SelectPromotionPresenter(
    private val api: PromotionApi,
    private val adapterEvents: Observable<Any>,
    private val view: PromotionView,
    private val promotionOptionDetailsDialog: PromotionOptionDetailsDialog,
    private val adParams: MutableMap<String, String>,
    private val schedulers: AppSchedulers
) : PromotionPresenter {
    /**
     * Once disposed, anything added later is disposed at once, so the presenter is not restarted
     * after unsubscribe.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read once at construction; a missing or unknown type becomes OTHER.
     */
    private val adType = when (adParams["type"]) {
        "buy" -> AdType.BUY
        "let" -> AdType.LET
        "rent" -> AdType.RENT
        "sell" -> AdType.SELL
        else -> AdType.OTHER
    }

    override fun createSubscriptions() {
        disposables += createPostAdSubscription()
    }

    override fun unsubscribe() {
        disposables.dispose()
    }

    override fun fetchPaymentMethods() {
        // Subcategory wins over category; if neither is set, nothing is fetched and the view gets
        // no callback.
        val subcategoryId = adParams["subcategory"] ?: adParams["category"]
        // The loading indicator shows on subscribe and hides after success or error, and each
        // outcome goes to its own view method.
        subcategoryId?.let { subcategory ->
            disposables += api.getPromotionOptions(subcategory)
                .map { it.asOptionsList() }
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.ui)
                .doOnSubscribe { view.showLoadingIndicator() }
                .doAfterTerminate { view.hideLoadingIndicator() }
                .subscribe(
                    { options -> view.showPromotionOptions(options) },
                    { error -> view.onFetchPaymentOptionsError(error) }
                )
        }
    }

    /**
     * Each selection shows loading, then the dialog. If the dialog completes empty, doOnEvent
     * still hides loading and nothing is posted. Errors within one selection reach onPostAdError
     * and are swallowed by onErrorComplete, so later selections are still handled.
     */
    private fun createPostAdSubscription(): Disposable {
        return adapterEvents
            .ofType(OptionSelected::class.java)
            .observeOn(schedulers.ui)
            .doOnNext { view.showLoadingIndicator() }
            .map { it ->
                val params = adParams.toMutableMap()
                // NONE leaves promote_action out; the copy keeps one selection's action from
                // leaking into the next.
                if (it.option.type != OptionType.NONE) {
                    // For example, DBUMP becomes "dbump"; Locale.ROOT keeps this independent of
                    // the device language.
                    params["promote_action"] = it.option.type.name.toLowerCase(Locale.ROOT)
                }
                params to it
            }
            .flatMapMaybe { (params, event) ->
                promotionOptionDetailsDialog.showDialog(event.option, adType)
                    .flatMapSingleElement { promotionOption ->
                        api.postNewAd(params)
                            .subscribeOn(schedulers.io)
                            .map { newItem -> true to (newItem to promotionOption) }
                            .onErrorReturn { error ->
                                if (error is TuttiApiErrorDispatcher) {
                                    // API errors are mapped to a placeholder item and reported as a failed post
                                    false to (Newitem(Item(body = "fake", language = "de", id = "", type = "UNKNOWN")) to promotionOption)
                                } else throw error
                            }
                    }
                    .observeOn(schedulers.ui)
                    .doOnEvent { _, _ -> view.hideLoadingIndicator() }
                    .doOnError { view.onPostAdError(it) }
                    .onErrorComplete()
            }
            .subscribe(
                { (success, value) ->
                    if (success) {
                        // Reached only on a successful post; a TuttiApiErrorDispatcher failure
                        // arrives as false with a placeholder item.
                        val (newItem, promotionOption) = value
                        // A paymentGroupId leads to payment with the chosen option; without one,
                        // the ad counts as posted without promotion.
                        if (newItem.paymentGroupId != null) {
                            view.continueToPayment(newItem, promotionOption)
                        } else {
                            view.onAdPostedWithoutPromotion(newItem, true)
                        }
                    } else {
                        // the ad could not be posted
                        view.showErrorConnectivity()
                    }
                },
                { view.onPostAdError(it) }
            )
    }
}
