/*
 * Shows the user's favorite items in a list and forwards user input to FavoritesViewModel. In
 * onViewCreated, three event sources are merged into one shared stream and handed to the view
 * model: refreshes this fragment pushes itself, events from the adapter, and swipe-to-refresh
 * gestures. The view model answers through two LiveData streams. Its state swaps between the list
 * and the empty holder, and its effects drive the loading indicator, item removal, opening
 * details, errors and login. The adapter is created in onAttach because onViewCreated reads its
 * event stream, and onResume then requests a reload each time the screen returns.
 */
package ch.tutti.catalog.favorites

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.tutti.R
import ch.tutti.catalog.details.DetailsActivity
import ch.tutti.catalog.favorites.adapter.FavoritesAdapter
import ch.tutti.catalog.favorites.event.effect.OpenFavoriteItem
import ch.tutti.catalog.favorites.event.effect.RemoveFavoriteItem
import ch.tutti.catalog.favorites.event.state.FavoritesEmptyState
import ch.tutti.catalog.favorites.event.state.FavoritesState
import ch.tutti.ui.StateBar
import ch.tutti.core.ui.BaseFragment
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.navigation.NavigationViewModel
import ch.tutti.ui.viewmodel.effect.ShowLoginDialog

import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FavoritesFragment : BaseFragment() {
    /**
     * Assigned in onAttach, which runs before onViewCreated reads adapterEvents, so the lateinit
     * property is always set by then.
     */
    private lateinit var adapter: FavoritesAdapter

    private val navigationViewModel: NavigationViewModel by sharedViewModel()
    private val viewModel: FavoritesViewModel by viewModel()
    /**
     * Carries events the fragment raises itself (only the refresh from onResume); hide() passes
     * the view model a plain Observable rather than the subject.
     */
    private val viewSubject = PublishSubject.create<ViewEvent>()
    /**
     * Resolved lazily through Koin on the first showError call, with the activity's
     * errorMessageContainer view as parameter.
     */
    private val stateBar: StateBar by inject { parametersOf(activity?.findViewById<View>(R.id.errorMessageContainer)) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        adapter = FavoritesAdapter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.listView).adapter = adapter

        view.findViewById<RecyclerView>(R.id.listView).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.listView).setHasFixedSize(true)
        // Draws list_divider between rows; the !! throws if that drawable cannot be loaded.
        view.findViewById<RecyclerView>(R.id.listView).addItemDecoration(DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(view.context, R.drawable.list_divider)!!)
        })

        // share() gives all downstream subscribers one subscription to the three sources, so each
        // swipe or adapter event is emitted once to all of them.
        val viewEvents = Observable.merge(
            viewSubject.hide(),
            adapter.adapterEvents,
            RxSwipeRefreshLayout.refreshes(view.findViewById(R.id.refreshLayout)).map { RefreshEvent(R.id.refreshLayout) }
        ).share()

        // Subscribing here, before onResume, matters because a PublishSubject drops events that
        // arrive while nothing is subscribed.
        viewModel.setupViewEvents(viewEvents)

        bindViewModelEvents()
        wrapMessageSmileyTogether()
    }

    // Joins a trailing ":(" with a word joiner so the smiley is not split across lines
    private fun wrapMessageSmileyTogether() {
        view!!.findViewById<TextView>(R.id.emptyTitle).let { emptyTitle ->
            emptyTitle.text?.let {
                // Only an exact trailing ":(" is rewritten: "Nothing here :(" becomes "Nothing
                // here " plus the joined smiley, while text without that suffix or null text stays
                // as it is.
                if (it.endsWith(":(")) {
                    emptyTitle.text = "${it.removeSuffix(":(")}$UNBREAKABLE_WRAP_SAD_SMILEY"
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first display, so the list is reloaded whenever the
        // fragment comes back to the foreground.
        viewSubject.onNext(RefreshEvent(R.id.refreshLayout))
    }

    private fun bindViewModelEvents() {
        // Observing with the fragment's view as lifecycle owner delivers effects only while that
        // view is started.
        viewModel.viewEffects.observe(viewLifecycleOwner) { viewEffect ->
            when (viewEffect) {
                is ShowLoadingIndicator -> showRefreshing()
                is HideLoadingIndicator -> hideLoadingIndicator()
                is RemoveFavoriteItem -> removeItem(viewEffect.itemId)
                is OpenFavoriteItem -> selectItem(viewEffect.itemId)
                is StateBarErrorMessage -> showStateBarError(viewEffect)
                is ShowLoginDialog -> requestLogin()
            }
        }

        // A non-empty result fills the adapter and shows the content container; the empty state
        // hides the content and shows the empty holder.
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is FavoritesState -> showItems(viewState.favorites)
                is FavoritesEmptyState -> showEmptyScreen()
            }
        }
    }

    private fun requestLogin() {
        navigationViewModel.requestLogin()
    }

    private fun showRefreshing() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
    }

    private fun hideLoadingIndicator() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    private fun showItems(items: List<Item>) {
        adapter.setItems(items)
        // The label is computed after setItems so that it reads the adapter's new item count.
        updateTotalCountLabel()
        view!!.findViewById<LinearLayout>(R.id.emptyHolder).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.contentContainer).visibility = View.VISIBLE
    }

    private fun showEmptyScreen() {
        view!!.findViewById<LinearLayout>(R.id.contentContainer).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.emptyHolder).visibility = View.VISIBLE
    }

    private fun selectItem(itemId: ItemId) {
        DetailsActivity.start(itemId, this, singleItemView = true)
    }

    private fun removeItem(itemId: ItemId) {
        // Drops the row locally without a reload; with 5 items shown, the label afterwards starts
        // with "4".
        adapter.removeItem(itemId)
        updateTotalCountLabel()
    }

    private fun showStateBarError(message: StateBarErrorMessage) {
        // The literal message text takes precedence; the string resource is used only when message
        // is null.
        message.message?.let {
            stateBar.showError(it)
        } ?: stateBar.showError(resId = message.stringResId)
    }

    @SuppressLint("SetTextI18n")
    private fun updateTotalCountLabel() {
        // The label is the adapter's count, a space and the ads string, so 3 items give "3 "
        // followed by that string.
        view!!.findViewById<TextView>(R.id.favoritesCountLabel).text = "${adapter.itemCount} ${getString(R.string.ads)}"
    }

    companion object {
        /**
         * U+2060 is a word joiner; putting it between ':' and '(' keeps the line breaker from
         * splitting the smiley.
         */
        private const val UNBREAKABLE_WRAP_SAD_SMILEY = ":\u2060("
        fun newInstance(): FavoritesFragment = FavoritesFragment()
    }
}
