/*
 * Resolves deep-link data off the UI thread and publishes the results to observers.
 * computeDeepLinkAction posts a DeepLinkAction into deepLinkAction. processDeepLink turns the
 * dynamic link into a LaunchAction, then into a NavigationEvent, records tracking for it and emits
 * it on navigationEvent. Both flows subscribe on schedulers.io and deliver on schedulers.ui, so
 * the LiveData values are set on the UI thread.
 */
package ch.tutti.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.tutti.core.livedata.SingleLiveEvent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.deeplink.domain.DeepLinkAction
import ch.tutti.deeplink.domain.GetDeepLinkAction
import ch.tutti.deeplink.domain.GetDynamicLink
import ch.tutti.deeplink.domain.GetLaunchAction
import ch.tutti.deeplink.domain.GetNavigationEvent
import ch.tutti.deeplink.tracker.DeepLinkTracker
import ch.tutti.splash.action.LaunchAction
import ch.tutti.splash.navigation.NavigationEvent
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.slf4j.Logger

class DeepLinkActivityViewModel(
    private val getDeepLinkAction: GetDeepLinkAction,
    private val getDynamicLink: GetDynamicLink,
    private val getLaunchAction: GetLaunchAction,
    private val getNavigationEvent: GetNavigationEvent,
    private val tracker: DeepLinkTracker,
    private val schedulers: AppSchedulers
) : BaseViewModel() {

    val navigationEvent = SingleLiveEvent<NavigationEvent>()

    private val _deepLinkAction = MutableLiveData<DeepLinkAction>()
    val deepLinkAction: LiveData<DeepLinkAction> = _deepLinkAction

    /**
     * Errors are only logged, so deepLinkAction keeps its previous value; the subscription is not
     * stored, so nothing in this class disposes it.
     */
    fun computeDeepLinkAction(isFirstScreen: Boolean) {
        getDeepLinkAction(isFirstScreen)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe({ handleDeepLinkAction(it) }) { displayUnknownError(it) }
    }

    private fun handleDeepLinkAction(deepLinkAction: DeepLinkAction) {
        _deepLinkAction.value = deepLinkAction
    }

    /**
     * Each stage replaces its own failure with a fallback so the chain still emits: a failed
     * dynamic-link request yields an empty string, a failed launch action yields OpenApplication,
     * and a failed navigation event yields HomeScreen. The caller owns the returned Disposable.
     */
    fun processDeepLink(): Disposable = getDynamicLink()
        .subscribeOn(schedulers.io)
        .doOnError { logger.warn("Dynamic Link Request failed", it) }
        .onErrorReturn { "" }
        .flatMap { dynamicLink ->
            getLaunchAction(dynamicLink)
                .doOnError { logger.error("Error loading action", it) }
                .onErrorReturn { LaunchAction.OpenApplication }
                .flatMap { action ->
                    getNavigationEvent(action)
                        .flatMap { event -> handleActionAndEvent(action, event).andThen(Single.just(event)) }
                        .doOnError { logger.error("Error loading launch event", it) }
                        .onErrorReturn { NavigationEvent.HomeScreen }
                }
        }
        .observeOn(schedulers.ui)
        .subscribe({ emitNavigationEvent(it) }) { logger.error("Error when process Deeplink", it) }

    private fun handleActionAndEvent(action: LaunchAction, event: NavigationEvent): Completable =
        handleAction(action, event)

    private fun handleAction(action: LaunchAction, event: NavigationEvent) =
        Completable.fromAction {
            // Only DeepLink and PushAction launches are tracked; any other action completes
            // without calling tracker.
            if (action is LaunchAction.DeepLink) {
                tracker.trackDeeplinkOpened(event.tracking)
            } else if (action is LaunchAction.PushAction) {
                tracker.trackNotificationTapped(action.type)
            }
        }

    private fun emitNavigationEvent(event: NavigationEvent) {
        navigationEvent.value = event
    }

    private fun displayUnknownError(throwable: Throwable) {
        logger.error("Error: ", throwable)
    }

    private val logger: Logger = createLogger()
}
