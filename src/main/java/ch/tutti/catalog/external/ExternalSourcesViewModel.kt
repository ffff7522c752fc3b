/*
 * Drives a dialog that lists the external platforms for an item. An init event loads the item by
 * id on the io scheduler, keeps it only if it is an AggregatedItem, and stores its id and
 * platforms as view state. A later platform selection reads that id back, reloads and tracks the
 * item, then emits an effect that pairs the chosen source with the destination from remote config.
 * Dismiss events emit a dismiss effect.
 */
package ch.tutti.catalog.external

import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.external.event.DisplayAdOnExternalPlatform
import ch.tutti.catalog.external.event.ExternalSourcesState
import ch.tutti.catalog.external.event.InitExternalPlatforms
import ch.tutti.catalog.external.event.OpenAdOnExternalPlatform
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.dialog.DismissDialogEvent
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.domain.catalog.GetItem
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.ui.viewmodel.BaseViewModel
import ch.tutti.ui.viewmodel.effect.DismissDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.slf4j.Logger

class ExternalSourcesViewModel(
    private val getItem: GetItem,
    private val tracker: CatalogTracker,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    private val logger: Logger = createLogger()

    /**
     * Runs the base setup first, then adds all three subscriptions to disposables so they are
     * released together.
     */
    override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
        super.setupViewEvents(viewEvents)
        disposables.addAll(
            subscribeForInitEvent(viewEvents),
            subscribeForDismissEvents(viewEvents),
            subscribeForPlatformSelection(viewEvents)
        )
    }

    private fun subscribeForDismissEvents(observable: Observable<ViewEvent>): Disposable {
        return observable.ofType(DismissDialogEvent::class.java)
            .subscribe({ mutableViewEffects.value = DismissDialog }, ::logError)
    }

    // Tracks the click-out, then pairs the selected url with the configured destination
    private fun subscribeForPlatformSelection(observable: Observable<ViewEvent>): Disposable {
        // The cast assumes an init event has already stored an ExternalSourcesState. If it has
        // not, the cast throws, logError receives the error and this subscription ends.
        return observable.ofType(OpenAdOnExternalPlatform::class.java)
            .flatMapMaybe { initEvent ->
                val itemId = (mutableViewState.value as ExternalSourcesState).itemId
                // Items that are not AggregatedItem complete empty, so neither tracking nor an
                // effect happens for them.
                getItem(itemId)
                    .ofType(AggregatedItem::class.java)
                    .doAfterSuccess { tracker.trackClickOutCompleted(it, initEvent.id.value) }
                    .map { initEvent.source }
                    .subscribeOn(schedulers.io)
            }
            .flatMapSingle { url -> remoteConfigRepository.getAggregatedContentDestination().map { url to it } }
            .observeOn(schedulers.ui)
            .subscribe(
                { (externalUrl, destination) -> mutableViewEffects.value = DisplayAdOnExternalPlatform(externalUrl, destination) },
                ::logError
            )
    }

    private fun subscribeForInitEvent(observable: Observable<ViewEvent>): Disposable {
        // Init events whose item is not an AggregatedItem are dropped, leaving the current state
        // unchanged.
        return observable.ofType(InitExternalPlatforms::class.java)
            .flatMapMaybe { initEvent ->
                getItem(initEvent.itemId)
                    .ofType(AggregatedItem::class.java)
                    .subscribeOn(schedulers.io)
            }
            .observeOn(schedulers.ui)
            .subscribe({
                mutableViewState.value = ExternalSourcesState(itemId = it.id.value, externalPlatforms = it.externalPlatforms)
            }, ::logError)
    }

    /**
     * Every subscription shares this handler. In RxJava an error ends the stream that reported it,
     * so later events of that type are ignored.
     */
    private fun logError(throwable: Throwable) {
        logger.error("Error displaying aggregated content", throwable)
    }
}
