/*
 * Drives the profile ads screen on top of the shared ads presenter. It adds one subscription that
 * passes selected ads to the view, and fills in the hooks for page tracking, appending more
 * results and showing a first result. The selection subscription is added to disposables together
 * with the base subscriptions, so it stays active only after createSubscriptions has run.
 */
package ch.tutti.li.profile.presenter

import ch.tutti.api.models.shared.Item
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.li.base.model.AdsResponse
import ch.tutti.li.base.presenter.AdsPresenter
import ch.tutti.li.profile.Contract
import ch.tutti.li.profile.repository.ProfileAdsRepository

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class ProfileAdsPresenter(
    repository: ProfileAdsRepository,
    private val view: Contract.ProfileAdsView,
    stateBar: StateBar,
    private val viewEvents: Observable<ViewEvent>,
    private val schedulers: AppSchedulers
) : AdsPresenter<Item>(repository, view, stateBar, viewEvents, schedulers), Contract.ProfileAdsPresenter {

    override val simpleName: String get() = ProfileAdsPresenter::class.java.simpleName

    override fun createSubscriptions() {
        // Calling super first keeps the base subscriptions registered before the selection one is
        // added.
        super.createSubscriptions()
        // Selection runs on the UI scheduler and keeps only AdSelected events whose item has a
        // non-null id. An error is logged, and it also ends this subscription.
        disposables.add(createAdSelectDisposable())
    }

    // region - Ad select

    private fun createAdSelectDisposable(): Disposable = viewEvents
        .subscribeOn(schedulers.ui)
        .observeOn(schedulers.ui)
        .ofType(Contract.AdapterEvents.AdSelected::class.java)
        .map { it.item }
        .filter { it.id != null }
        .subscribe(
            { view.selectItem(it) },
            { logger.error("Error caught when selecting an ad", it) }
        )

    // endregion

    // region - Abstract

    override fun addTrackingTrigger(adsResponse: AdsResponse<Item>): AdsResponse<Item> {
        // Only the first ad of the response gets shouldTrackPage set; an empty list is returned
        // unchanged.
        if (adsResponse.ads.isNotEmpty()) {
            adsResponse.ads[0].shouldTrackPage = true
        }
        return adsResponse
    }

    override fun onLoadMoreAds(adsResponse: AdsResponse<Item>) {
        // canLoadMore tells the view whether another page can still be requested.
        view.appendItems(adsResponse.ads, adsResponse.canLoadMore)
    }

    override fun setAdsResponse(adsResponse: AdsResponse<Item>) {
        // A response with zero ads shows the empty screen instead of a list.
        if (adsResponse.ads.isNotEmpty()) {
            view.showItems(
                adsResponse.ads, adsResponse.sort, adsResponse.state, adsResponse.searchTotal,
                adsResponse.canLoadMore
            )
        } else {
            view.showEmptyScreen()
        }
    }

    // endregion
}
