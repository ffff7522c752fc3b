/*
 * Loads the promotion products for one ad and hands them to the step-one view, paired with a
 * remote-config flag about payment icons. Network work runs on the io scheduler, while results and
 * loading-indicator changes reach the view on the ui scheduler.
 */
package ch.tutti.promote.presenters

import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.promote.Contract
import ch.tutti.promote.api.PromoteApi
import ch.tutti.promote.mapper.PromotionProductsMapper
import ch.tutti.promote.model.AvailablePromotions
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.rxSingle

class PromoteStep1Presenter(
    private val api: PromoteApi,
    private val view: Contract.PromoteStep1View,
    private val adId: String,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val promotionProductsMapper: PromotionProductsMapper,
    private val schedulers: AppSchedulers
) : Contract.PromoteStep1Presenter {

    /**
     * Once disposed, this container also disposes anything added later, so a fetch after
     * unsubscribe delivers nothing.
     */
    private val disposables = CompositeDisposable()

    override fun unsubscribe() {
        disposables.dispose()
    }

    override fun createSubscriptions() {
    }

    override fun fetchPromoteProducts() {
        // The flag is true only when the repository returns exactly true; null counts as false.
        // doOnEvent fires on success and on error, so the indicator is hidden either way.
        disposables += api.getPromoteProducts(adId)
            .subscribeOn(schedulers.io)
            .map(promotionProductsMapper::invoke)
            .flatMap { promotionProductList ->
                rxSingle { remoteConfigRepository.showBottomVFPaymentIcons() == true }
                    .map { AvailablePromotions(promotionProductList, it) }
            }
            .observeOn(schedulers.ui)
            .doOnSubscribe { view.showLoadingIndicator() }
            .doOnEvent { _, _ -> view.hideLoadingIndicator() }
            .subscribe(view::onPromotionProductsAvailable, view::onFetchPromotionProductsError)
    }
}
