/*
 * Forwards catalog, ad reply, favorite, click-out and deletion events to the shared Tracker.
 * Methods that receive an Item cast it to the legacy listing type, convert it and call the tracker
 * straight away on the caller's thread. Methods that receive only an id return a Completable
 * instead. That Completable loads the item through GetItem on the io scheduler and then tracks it.
 * Nothing happens until the Completable is subscribed, and a failed load ends it without an error.
 */
package ch.tutti.catalog.analytics

import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.catalog.event.CatalogViewEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.catalog.GetItem
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.search.Search
import ch.tutti.extensions.toLegacy
import ch.tutti.network.Tracker
import ch.tutti.segment.models.SourceView
import io.reactivex.Completable

class CatalogTracker(
    private val getItem: GetItem,
    private val tracker: Tracker,
    private val schedulers: AppSchedulers,
) {
    /**
     * Only trackItemDetailView uses this logger.
     */
    private val logger = createLogger()

    // GetItem gives the listing Item of another version; the Tracker maps the legacy one.
    private fun Item.toLegacy() = (this as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy()

    fun trackItemListView(search: Search, start: Int, count: Int) {
        tracker.trackList(search.parameters, start, count)
    }

    /**
     * Only AddItemToFavorite and RemoveItemFromFavorite lead to a load and a tracking call. Any
     * other event returns an already completed Completable, so callers can pass every event
     * through.
     */
    fun trackFavoriteItemEvent(event: CatalogViewEvent, sourceView: SourceView): Completable {
        return when (event) {
            is CatalogViewEvent.AddItemToFavorite -> trackFavoriteItemSaved(event.id.value, sourceView)
            is CatalogViewEvent.RemoveItemFromFavorite -> trackFavoriteItemRemoved(event.id.value, sourceView)
            else -> Completable.complete()
        }
    }

    fun trackNativeAdLoadStart() {
        tracker.trackNativeAdLoadStart()
    }
    fun trackNativeAdLoadSuccess(adUnitId: String) {
        tracker.trackNativeAdLoadSuccess(adUnitId)
    }
    fun trackNativeAdLoadFail(adUnitId: String, code: Int) {
        tracker.trackNativeAdLoadFail(adUnitId, code)
    }

    /**
     * Loads the item by id and tracks its ad view. The returned Completable must be subscribed for
     * the load and the call to happen.
     */
    fun trackItemDetailView(id: String): Completable {
        return loadItemAndExecuteAction(id) { item ->
            tracker.trackAdView(item.toLegacy())
        }.doOnError { e ->
            logger.error("Error caught when trying to track item view", e)
        }
    }

    fun trackItemShareFormOpen(item: Item) {
        tracker.trackAdShareView(item.toLegacy())
    }

    fun trackItemMapOpen(item: Item) {
        tracker.trackAdMapView(item.toLegacy())
    }

    fun trackExternalLinkOpened(item: Item) {
        tracker.trackExternalLinkOpenedFromDetails(item.toLegacy())
    }

    fun trackAdReplyCallClick(item: Item) {
        tracker.trackAdReplyCallClick(item.toLegacy())
    }

    fun trackAdReplySmsClick(item: Item) {
        tracker.trackAdReplySmsClick(item.toLegacy())
    }

    fun trackAdReplyStarted(item: Item) {
        tracker.trackAdReplyFormDisplayed(item.toLegacy())
    }

    /**
     * Sends the quick reply's itemId, so the ids written in QuickReply.kt are the values that
     * reach the tracker.
     */
    internal fun trackItemReplyTemplateUsed(item: Item, quickReplyItem: QuickReplyItem) {
        tracker.trackItemReplyTemplateUsed(item.toLegacy(), quickReplyItem.itemId)
    }

    /**
     * Position and search go to the tracker unchanged, together with the item loaded by id.
     */
    fun trackGalleryItemClicked(itemId: String, position: Int, search: Search): Completable {
        return loadItemAndExecuteAction(itemId) { item ->
            tracker.trackGalleryItemClickEvent(item.toLegacy(), position, search)
        }
    }

    /**
     * AggregatedItem goes to the tracker as is, with no cast or legacy conversion, unlike the
     * Item-based methods.
     */
    fun trackClickOutStarted(item: AggregatedItem) {
        tracker.trackClickOutStarted(item)
    }

    fun trackClickOutCompleted(item: AggregatedItem, destination: String) {
        tracker.trackClickOutCompleted(item, destination)
    }

    fun trackPromoteItemClick(item: Item) {
        tracker.trackPromoteAdFromVI(item.toLegacy())
    }

    /**
     * Like trackGalleryItemClicked, the open is tracked only after the item loads, and only if the
     * result is subscribed.
     */
    fun trackItemDetailsOpen(itemId: String, position: Int, search: Search): Completable {
        return loadItemAndExecuteAction(itemId) { item ->
            tracker.trackItemDetailsOpened(item.toLegacy(), position, search)
        }
    }

    fun trackDeleteItemSoldOnTutti(item: Item) {
        tracker.trackDeleteItemSoldOnTutti(item.toLegacy())
    }

    fun trackDeleteItemSoldOnOther(item: Item) {
        tracker.trackDeleteItemSoldOnOther(item.toLegacy())
    }

    fun trackDeleteItemOther(item: Item) {
        tracker.trackDeleteItemOther(item.toLegacy())
    }

    fun trackMyAdsListView() {
        tracker.trackMyAds()
    }

    /**
     * Both favorite helpers pass sourceView.value along with the loaded item, and run only through
     * trackFavoriteItemEvent.
     */
    private fun trackFavoriteItemRemoved(itemId: String, sourceView: SourceView): Completable {
        return loadItemAndExecuteAction(itemId) { item ->
            tracker.trackFavoriteRemoveClick(item.toLegacy(), sourceView.value)
        }
    }

    private fun trackFavoriteItemSaved(itemId: String, sourceView: SourceView): Completable {
        return loadItemAndExecuteAction(itemId) { item ->
            tracker.trackFavoriteAdClick(item.toLegacy(), sourceView.value)
        }
    }

    // Loads the item, runs the tracking action on it and swallows any error.
    private fun loadItemAndExecuteAction(itemId: String, function: (Item) -> Unit): Completable {
        // getItem is subscribed on the io scheduler. The tracking function runs in doOnSuccess, so
        // it runs only after a successful load and on whichever thread emits that result.
        // ignoreElement drops the item. onErrorComplete turns both a failed load and an exception
        // thrown by the function into normal completion.
        return getItem(itemId)
            .doOnEvent { item, e ->
                item?.toString()
                e?.toString()
            }
            .subscribeOn(schedulers.io)
            .doOnSuccess(function)
            .ignoreElement()
            .onErrorComplete()
    }
}
