/*
 * Shows the user's saved searches in a pull-to-refresh list and links that list to
 * SavedSearchesViewModel. Refresh gestures and adapter events go into one PublishSubject, which is
 * handed to the view model. The view model replies through three LiveData streams: actions, events
 * and viewEffects. The fragment renders those replies as list content, the empty state, the
 * loading spinner, state-bar errors and navigation. Opening a search starts ListingsActivity and
 * finishes the host activity.
 */
package ch.tutti.li.savedsearch.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import ch.tutti.R
import ch.tutti.catalog.listings.ListingsActivity
import ch.tutti.ui.StateBar
import ch.tutti.core.ui.BaseFragment
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.config.ConfigResources
import ch.tutti.data.model.search.FieldStateSearch
import ch.tutti.data.model.search.SearchUpdate
import ch.tutti.data.repository.search.DetailedSearchMapper
import ch.tutti.li.extensions.asFilter
import ch.tutti.li.savedsearch.view.adapter.SavedSearchesAdapter
import ch.tutti.li.savedsearch.viewmodel.SavedSearchesViewModel
import ch.tutti.li.savedsearch.viewmodel.events.EmptySavedSearchesList
import ch.tutti.li.savedsearch.viewmodel.events.OpenSavedSearch
import ch.tutti.li.savedsearch.viewmodel.events.SavedSearchDeleted
import ch.tutti.li.savedsearch.viewmodel.events.SavedSearchesAvailable
import ch.tutti.navigation.NavigationViewModel
import ch.tutti.network.Tracker
import ch.tutti.ui.viewmodel.effect.ShowLoginDialog

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import kotlinx.android.synthetic.main.fragment_saved_searches.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SavedSearchesFragment : BaseFragment() {

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
      inflater.inflate(R.layout.fragment_saved_searches, container, false)

  /**
   * A PublishSubject replays nothing, so anything emitted before a subscriber is attached is lost.
   * This is why setupViewEvents is called before the first onNext in onViewCreated.
   */
  private val viewEvents: Subject<ViewEvent> = PublishSubject.create<ViewEvent>()
  /**
   * Koin's inject is lazy, so the activity's content view is looked up on first use, when an error
   * is first shown, not when the fragment is created.
   */
  private val stateBar: StateBar by inject { parametersOf(activity?.findViewById(R.id.content)) }
  private val detailedSearchMapper: DetailedSearchMapper by inject()
  private val tracker: Tracker by inject()
  private val configResources: ConfigResources by inject { parametersOf(context) }
  private lateinit var adapter: SavedSearchesAdapter
  private val viewModel: SavedSearchesViewModel by viewModel()
  private val navigationViewModel: NavigationViewModel by sharedViewModel()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    adapter = SavedSearchesAdapter(view.context, detailedSearchMapper, configResources)
    val itemDecorator = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
    // The !! throws if the divider drawable cannot be resolved, so a missing resource fails here
    // instead of drawing no dividers.
    itemDecorator.setDrawable(ContextCompat.getDrawable(view.context, R.drawable.list_divider)!!)
    savedSearchesList.layoutManager = LinearLayoutManager(view.context)
    savedSearchesList.addItemDecoration(itemDecorator)
    savedSearchesList.adapter = adapter

    // The stream is exposed through hide(), so the view model receives it as a plain Observable
    // rather than a Subject.
    viewModel.setupViewEvents(viewEvents.hide())

    // This pushes a refresh request as soon as the view exists. It carries the same RefreshEvent a
    // swipe produces, so the view model cannot tell the two apart.
    viewEvents.onNext(RefreshEvent(refreshLayout.id))

    bindViewEvents()
    bindViewModelEvents()
  }

  private fun bindViewEvents() {
    // Each swipe on the refresh layout emits Unit, which becomes a RefreshEvent. The stream is
    // bound to the view's lifecycle, so the listener's emissions stop when the view goes away.
    Observable.create<Unit> { emitter -> refreshLayout.setOnRefreshListener { emitter.onNext(Unit) } }
        .bindToLifecycle(requireView())
        .map { RefreshEvent(refreshLayout.id) }
        .subscribe(viewEvents)

    // Adapter item events are forwarded unchanged into the same subject, so the view model gets
    // every UI input from one stream.
    adapter.adapterEvents
        .bindToLifecycle(requireView())
        .subscribe(viewEvents)
  }

  private fun bindViewModelEvents() {
    // Any action type not matched here is silently ignored.
    viewModel.actions.observe(this, Observer { action ->
      when (action) {
        is SavedSearchesAvailable -> onSavedSearchesAvailable(action.searches)
        is EmptySavedSearchesList -> showEmptyList()
      }
    })

    viewModel.events.observe(this, Observer { event ->
      when (event) {
        is ShowLoadingIndicator -> showLoadingIndicator()
        is HideLoadingIndicator -> hideLoadingIndicator()
        is StateBarErrorMessage -> showError(event.stringResId)
        is SavedSearchDeleted -> onSavedSearchDeleted(event.search)
        is OpenSavedSearch -> openSavedSearch(event.search)
      }
    })

    // Only the login request is handled; it is passed to the navigation view model shared with the
    // host activity.
    viewModel.viewEffects.observe(this, Observer {
      when (it) {
        is ShowLoginDialog -> navigationViewModel.requestLogin()
      }
    })
  }

  private fun onSavedSearchesAvailable(searches: List<SearchUpdate>) {
    empty.visibility = View.GONE
    savedSearchesList.visibility = View.VISIBLE
    adapter.setSearches(searches)
    // The tracker is given the list size, for example 3 for three saved searches.
    tracker.trackSavedSearchesView(searches.size)
  }

  private fun showEmptyList() {
    empty.visibility = View.VISIBLE
    savedSearchesList.visibility = View.GONE
  }

  private fun showLoadingIndicator() {
    refreshLayout.isRefreshing = true
  }

  private fun hideLoadingIndicator() {
    refreshLayout.isRefreshing = false
  }

  private fun onSavedSearchDeleted(search: FieldStateSearch) {
    adapter.removeItem(search)

    // Removing the last item, so the count reaches 0, switches to the empty view. Deletions that
    // leave items behind change nothing else.
    if (adapter.itemCount == 0) {
      showEmptyList()
    }

    tracker.trackSavedSearchDeleteClick(search.asFilter())
  }

  private fun showError(@StringRes messageRes: Int) =
      stateBar.showError(resId = messageRes)

  private fun openSavedSearch(search: FieldStateSearch) {
    activity?.let { activity ->
      val intent = Intent(activity, ListingsActivity::class.java)
      intent.putExtra("saved-search", search)
      // A negative request code means no result is delivered back, so this behaves like
      // startActivity.
      startActivityForResult(intent, -1, null)
      activity.finish()
    }

    // Tracking runs even when no activity is attached and nothing was opened.
    tracker.trackSavedSearchClick(search.asFilter())
  }
}
