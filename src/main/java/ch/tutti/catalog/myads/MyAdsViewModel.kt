/*
 * Turns the view events of a list of the user's own ads into list state and one-off effects.
 * setupViewEvents subscribes one pipeline per event type to the shared event stream and keeps
 * every subscription in disposables. Each pipeline reads the list through currentState, which
 * comes from viewState, and writes back through onNewState. Per-ad actions disable the row first,
 * run the use case on the io scheduler, then update the row on the ui scheduler. On failure they
 * log the error and re-enable the row. Loading uses nextPageToken for paging and appends pages
 * unless it is reloading.
 */
package ch.tutti.catalog.myads

import ch.tutti.R
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.dialog.DeleteFeedbackView
import ch.tutti.catalog.event.DisplayedPageChangeEvent
import ch.tutti.catalog.event.PersonalAdEffect
import ch.tutti.catalog.event.PersonalAdViewEvent
import ch.tutti.catalog.event.RenewAdWithDeepLink
import ch.tutti.catalog.myads.domain.LoadMyAds
import ch.tutti.catalog.myads.event.InitializedState
import ch.tutti.catalog.myads.event.InternalState
import ch.tutti.catalog.myads.event.MyAdsFragmentEvents
import ch.tutti.catalog.myads.event.MyAdsFragmentViewModelEffects
import ch.tutti.catalog.myads.event.MyAdsState
import ch.tutti.catalog.myads.mapper.MyAdsMapper
import ch.tutti.catalog.myads.model.CatalogListItem
import ch.tutti.catalog.myads.model.MyAdsListItem
import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.plusAssign
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.view.events.adapter.OnLoadMore
import ch.tutti.data.domain.catalog.PauseAd
import ch.tutti.data.domain.catalog.ProlongAd
import ch.tutti.data.domain.catalog.RemoveAd
import ch.tutti.data.domain.catalog.ResumeAd
import ch.tutti.data.model.account.MyAdState
import ch.tutti.data.model.account.MyItem
import ch.tutti.data.model.account.SortOrder
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.ofType
import org.slf4j.Logger

/**
 * Each use case is invoked as a function and returns an Rx type that the pipelines below compose.
 */
internal class MyAdsViewModel(
  private val loadMyAds: LoadMyAds,
  private val mapper: MyAdsMapper,
  private val resumeAd: ResumeAd,
  private val prolongAd: ProlongAd,
  private val pauseAd: PauseAd,
  private val removeAd: RemoveAd,
  private val catalogTracker: CatalogTracker,
  private val schedulers: AppSchedulers,
) : BaseViewModel() {

  private val logger: Logger = createLogger()

  init {
    // The initial-load pipeline only passes events while this value is still in place, so the
    // first ViewCreated starts the load and later ones are ignored.
    mutableViewState.value = MyAdsState.Uninitialized
  }

  /**
   * Only ACTIVE ads open; clicks on rows in any other state are dropped without an effect.
   */
  private fun registerAdClickDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<MyAdsFragmentEvents.ItemClicked>()
    .map { it.item }
    .filter { it.item.state == MyAdState.ACTIVE }
    .subscribe { MyAdsFragmentViewModelEffects.OpenItem(it.item).post() }

  /**
   * An id that is no longer in the current list maps to an empty Observable, so no dialog is shown
   * for it.
   */
  private fun registerAdDeleteClicked(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<PersonalAdViewEvent.DeleteAd>()
    .map { it.id }
    .flatMap { id -> getItem(id)?.let { Observable.just(it) } ?: Observable.empty() }
    .subscribe {
      mutableViewEffects.value = MyAdsFragmentViewModelEffects.ShowDeleteFeedback(it.item)
    }

  /**
   * The ad is already gone on the server, so only the local list is changed and no removal request
   * is sent.
   */
  private fun registerAdDeletedExternally(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<MyAdsFragmentEvents.AdDeletedExternally>()
    .subscribe(
      {
        removeItem(it.id)
        requestReviewIfNeeded(it.reason)
      },
      ::onError,
    )

  private fun registerAdEditDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<PersonalAdViewEvent.EditAd>()
    .map { PersonalAdEffect.OpenAdEdit(id = it.id) }
    .subscribe { it.post() }

  /**
   * The row is disabled before the request, so repeated taps have no effect while it runs.
   * onErrorComplete inside the flatMap keeps the outer stream alive, so later pause events are
   * still handled after a failure.
   */
  private fun registerAdPauseDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<PersonalAdViewEvent.DisableAd>()
    .map { it.id }
    .doOnNext { toggleItem(id = it, isEnabled = false) }
    .flatMapCompletable { id ->
      pauseAd(id)
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.ui)
        .doOnComplete { updateItemState(id = id, state = MyAdState.HIDDEN) }
        .doOnError { onError(it); toggleItem(id = id, isEnabled = true) }
        .onErrorComplete()
    }
    .subscribe(
      { /*NO-OP*/ },
      { onError(it) },
    )

  /**
   * Promotion needs the full list item, so ids that are not in the current list produce no effect.
   */
  private fun registerAdPromoteDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<PersonalAdViewEvent.SellFaster>()
    .map { it.id }
    .flatMap { id -> getItem(id)?.let { Observable.just(it) } ?: Observable.empty() }
    .map { PersonalAdEffect.PromoteAd(it) }
    .subscribe(
      { it.post() },
      { onError(it) },
    )

  /**
   * Every DeleteFeedbackProvided event removes its ad; a failed removal completes quietly, so later
   * deletions are still handled.
   */
  private fun registerAdRemovalFeedback(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<DeleteFeedbackView.DeleteFeedbackProvided>()
    .flatMapCompletable {
      removeAd(id = it.id)
        .observeOn(schedulers.ui)
        .doOnComplete {
          // doOnComplete takes no argument, so `it` here is still the DeleteFeedbackProvided
          // event, which carries the id and reason.
          removeItem(id = it.id)
          requestReviewIfNeeded(reason = it.reason)
        }
        .doOnError { onError(it) }
        .onErrorComplete()
    }
    .subscribe()

  /**
   * flatMapSingle needs a Single, so the result is mapped to Unit and failures become Unit. One
   * failed renewal therefore never ends the subscription.
   */
  private fun registerAdRenewDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<PersonalAdViewEvent.RenewAd>()
    .map { it.id }
    .doOnNext { toggleItem(id = it, isEnabled = false) }
    .flatMapSingle { id ->
      prolongAd(id)
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.ui)
        .doOnSuccess {
          updateItemState(id = id, state = MyAdState.INACTIVE)
          // The confirmation text comes from the prolong result, not from a local string.
          MyAdsFragmentViewModelEffects.ShowConfirmation(message = it.message).post()
        }
        .doOnError { onError(it); toggleItem(id = id, isEnabled = true) }
        .map { Unit }
        .onErrorReturn { Unit }
    }
    .subscribe(
      { /*NO-OP*/ },
      { onError(it) },
    )

  /**
   * Unlike pause and renew, a resume re-enables the row on success as well as on failure.
   */
  private fun registerAdResumeDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<PersonalAdViewEvent.EnableAd>()
    .map { it.id }
    .doOnNext { toggleItem(id = it, isEnabled = false) }
    .flatMapCompletable { id ->
      resumeAd(id)
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.ui)
        .doOnComplete { updateItemState(id = id, state = MyAdState.ACTIVE); toggleItem(id = id, isEnabled = true) }
        .doOnError { onError(it); toggleItem(id = id, isEnabled = true) }
        .onErrorComplete()
    }
    .subscribe(
      { /*NO-OP*/ },
      { onError(it) },
    )

  /**
   * The deep-link Single never fails and loadAds never fails either, so the load always follows
   * the deep-link step and the stream stays alive. Loading starts from an empty InternalState
   * because no list exists yet.
   */
  private fun registerInitialLoadDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<MyAdsFragmentEvents.ViewCreated>()
    .filter { viewState.value is MyAdsState.Uninitialized }
    .doOnNext { onNewState(state = MyAdsState.Loading(state = InternalState())) }
    .flatMapSingle { processDeepLinkAction(it) }
    .flatMapSingle { loadAds() }
    .observeOn(schedulers.ui)
    .subscribe(
      { onNewState(it) },
      { onError(it) },
    )

  /**
   * Shows the action sheet for the tapped row; the list state is not touched.
   */
  private fun registerItemActionDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<MyAdsFragmentEvents.ItemActionClicked>()
    .map { it.item }
    .doOnNext { MyAdsFragmentViewModelEffects.ShowItemActions(item = it.item).post() }
    .subscribe(
      { /*NO-OP*/ },
      { onError(it) },
    )

  /**
   * The ad was hidden elsewhere, so only the local row is marked HIDDEN and no request is made.
   */
  private fun registerItemPausedExternallyDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<MyAdsFragmentEvents.AdDisabledExternally>()
    .map { it.id }
    .subscribe(
      { updateItemState(id = it, state = MyAdState.HIDDEN) },
      { onError(it) },
    )

  /**
   * Loading keeps the current items and asks for the page after nextPageToken. With 20 items and a
   * token for page two, the next page is appended, giving 40 rows if it also holds 20.
   */
  private fun registerLoadMoreDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<OnLoadMore>()
    .doOnNext { onNewState(state = MyAdsState.Loading(state = currentState)) }
    .flatMapSingle { loadAds(pageToken = currentState.nextPageToken) }
    .observeOn(schedulers.ui)
    .subscribe(
      { onNewState(it) },
      { onError(it) },
    )

  /**
   * Every page change is tracked. A tracking error is logged under its own message and ends this
   * subscription.
   */
  private fun registerPageTracking(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<DisplayedPageChangeEvent>()
    .subscribe(
      { catalogTracker.trackMyAdsListView() },
      { logger.error("Error tracking listing page", it) },
    )

  /**
   * Only refreshes from the refreshLayout view count. reload=true with no page token fetches the
   * first page and replaces the list instead of appending to it.
   */
  private fun registerReloadDisposable(
    observable: Observable<ViewEvent>,
  ): Disposable = observable.ofType<RefreshEvent>()
    .filter { it.viewId == R.id.refreshLayout }
    .doOnNext { onNewState(state = MyAdsState.Loading(state = currentState)) }
    .flatMapSingle { loadAds(reload = true) }
    .observeOn(schedulers.ui)
    .subscribe(
      { onNewState(it) },
      { onError(it) },
    )

  /**
   * All pipelines share the same viewEvents stream, and each one filters it by event type. super
   * runs first so that setup in the base class happens before these pipelines subscribe.
   */
  override fun setupViewEvents(viewEvents: Observable<ViewEvent>) {
    super.setupViewEvents(viewEvents)

    disposables += registerInitialLoadDisposable(observable = viewEvents)
    disposables += registerReloadDisposable(observable = viewEvents)
    disposables += registerLoadMoreDisposable(observable = viewEvents)
    disposables += registerItemActionDisposable(observable = viewEvents)
    disposables += registerAdEditDisposable(observable = viewEvents)
    disposables += registerAdResumeDisposable(observable = viewEvents)
    disposables += registerAdRenewDisposable(observable = viewEvents)
    disposables += registerAdPromoteDisposable(observable = viewEvents)
    disposables += registerAdPauseDisposable(observable = viewEvents)
    disposables += registerAdDeleteClicked(observable = viewEvents)
    disposables += registerAdRemovalFeedback(observable = viewEvents)
    disposables += registerAdDeletedExternally(observable = viewEvents)
    disposables += registerAdClickDisposable(observable = viewEvents)
    disposables += registerItemPausedExternallyDisposable(observable = viewEvents)
    disposables += registerPageTracking(observable = viewEvents)
  }

  /**
   * The result is merged into currentState as it is when the map runs, so fields other than items
   * and nextPageToken keep their values. A null token becomes empty. Any failure becomes an Error
   * state built from currentState, so the Single never errors.
   */
  private fun loadAds(
    reload: Boolean = false,
    pageToken: String? = null,
    order: SortOrder = SortOrder.NEWEST,
    state: MyAdState = MyAdState.UNKNOWN,
  ): Single<MyAdsState> = loadMyAds(query = pageToken, order = order, stateFilter = state)
    .subscribeOn(schedulers.io)
    .map<MyAdsState> {
      MyAdsState.Updated(
        state = currentState.copy(
          items = mapItems(list = it.items, reload = reload),
          nextPageToken = it.nextPageToken.orEmpty(),
        ),
      )
    }
    .doOnError { logger.error("Error loading my items", it) }
    .onErrorReturn {
      MyAdsState.Error(state = currentState, throwable = it)
    }

  /**
   * With reload the list is replaced; otherwise new rows are appended. For example, current [a, b]
   * plus a page [c] gives [a, b, c], while a reload with [c] gives [c].
   */
  private fun mapItems(list: List<MyItem>, reload: Boolean): List<CatalogListItem> = if (reload) {
    mapper(list)
  } else {
    currentState.items + mapper(list)
  }

  private fun onError(e: Throwable?) {
    logger.error("Error occurred", e)
  }

  /**
   * Only RenewAdWithDeepLink starts a request; every other action, or none, goes straight on to
   * the load.
   */
  private fun processDeepLinkAction(created: MyAdsFragmentEvents.ViewCreated): Single<Unit> = when (created.action) {
    is RenewAdWithDeepLink -> {
      // The deep-link id value is wrapped again as an ItemId to match the type prolongAd takes.
      prolongAd(id = ItemId(created.action.id.value))
        .subscribeOn(schedulers.io)
        .observeOn(schedulers.ui)
        .doOnSuccess {
          // Errors are logged and swallowed below, so a failed deep-link renewal still lets the
          // list load.
          logger.debug("Ad renewed using deep link")
          MyAdsFragmentViewModelEffects.ShowConfirmation(message = it.message).post()
        }
        .doOnError { onError(it) }
        .map { Unit }
        .onErrorReturn { Unit }
    }
    else -> Single.just(Unit)
  }

  // Index is taken in the full list, since callers use it to address that list
  private fun indexOfFirstOrNull(list: List<CatalogListItem>, id: ItemId): Int? = list
    .indexOfFirst { it is MyAdsListItem && it.id == id }
    .takeIf { it >= 0 }

  /**
   * Only MyAdsListItem rows are searched; other CatalogListItem kinds never match, and the first
   * matching row wins.
   */
  private fun getItem(id: ItemId): MyAdsListItem? =
    currentState.items.filterIsInstance<MyAdsListItem>().firstOrNull { it.id == id }

  /**
   * The cast throws if viewState holds anything other than an InitializedState, so this is only
   * read after a state that carries InternalState is in place.
   */
  private val currentState: InternalState
    get() = (viewState.value as InitializedState).state

  /**
   * An id that is not in the list returns without emitting a new state.
   */
  private fun toggleItem(id: ItemId, isEnabled: Boolean) {
    val items = currentState.items
    val index = indexOfFirstOrNull(list = items, id = id) ?: return

    onNewState(state = MyAdsState.Updated(state = currentState.copy(items = toggleItem(items, index, isEnabled))))
  }

  /**
   * The list is copied and only one row is swapped, so the previous list in the old state stays
   * unchanged. The cast holds because indexOfFirstOrNull only returns indices of MyAdsListItem
   * rows.
   */
  private fun toggleItem(
    list: List<CatalogListItem>,
    i: Int,
    isEnabled: Boolean,
  ): List<CatalogListItem> = list.toMutableList()
    .also {
      val item = it[i] as MyAdsListItem
      it[i] = item.copy(isEnabled = isEnabled)
    }
    .toList()

  /**
   * An unknown id is ignored; otherwise a new Updated state is emitted with that one row replaced.
   */
  private fun updateItemState(id: ItemId, state: MyAdState) {
    val items = currentState.items
    val index = indexOfFirstOrNull(list = items, id = id) ?: return

    onNewState(state = MyAdsState.Updated(state = currentState.copy(items = updateState(items, index, state))))
  }

  private fun updateState(
    list: List<CatalogListItem>,
    i: Int,
    state: MyAdState,
  ): List<CatalogListItem> = list.toMutableList().also {
    // The underlying MyItem gets the new state and goes through mapper again, so the whole row is
    // rebuilt from that state rather than just edited.
    val item = (it[i] as MyAdsListItem).item
    it[i] = mapper(item.copy(state = state))
  }.toList()

  /**
   * The list is returned as it was before the removal, and is returned unchanged if the id is not
   * found, in which case no state is emitted.
   */
  private fun removeItem(id: ItemId): List<CatalogListItem> {
    val items = currentState.items
    val index = indexOfFirstOrNull(list = items, id = id) ?: return items

    onNewState(state = MyAdsState.Updated(state = currentState.copy(items = removeItemAt(currentState.items, index))))
    return items
  }

  /**
   * The list is copied before removal, so the list passed in is never changed.
   */
  private fun removeItemAt(
    list: List<CatalogListItem>,
    i: Int,
  ): List<CatalogListItem> = list.toMutableList().also { it.removeAt(i) }.toList()

  private fun requestReviewIfNeeded(reason: DeletionReason) {
    // Only this deletion reason asks the view for an app review; every other reason does nothing.
    if (reason == DeletionReason.SOLD_ON_TUTTI) {
      MyAdsFragmentViewModelEffects.RequestAppReview.post()
    }
  }
}
