/*
 * Lets the user type a search query, shows suggestions for it, and returns the chosen query to the
 * calling activity. Suggestion clicks, text changes and the keyboard search action are merged into
 * one event stream handed to the view model. The view model answers through two observed streams:
 * states redraw the clear icon and suggestion list, and a delivery effect ends the screen with a
 * SearchQueryResult and RESULT_OK.
 */
package ch.tutti.catalog.listings.query

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.R
import ch.tutti.catalog.listings.query.SearchQueryActivity.Companion.ACTIVE_QUERY
import ch.tutti.catalog.listings.query.SearchQueryActivity.Companion.SEARCH_QUERY_RESULT
import ch.tutti.catalog.listings.query.effect.DeliverSearchQueryResponse
import ch.tutti.catalog.listings.query.events.QueryChangedEvent
import ch.tutti.catalog.listings.query.listadapter.SearchSuggestionsAdapter
import ch.tutti.catalog.listings.query.model.SearchQueryResult
import ch.tutti.catalog.listings.query.state.SearchQueryState
import ch.tutti.core.ui.BaseFragment
import ch.tutti.ui.extensions.hideSoftKeyboard
import ch.tutti.ui.extensions.visibleWhen
import ch.tutti.core.view.events.ItemSelectedEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.repository.gravity.SearchHistoryRecommendedItem
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchQueryFragment : BaseFragment() {

    companion object {
        /**
         * The query travels in the arguments bundle so it survives recreation; setupToolbar reads
         * it back to prefill the text field.
         */
        fun newInstance(activeQuery: String): SearchQueryFragment = SearchQueryFragment().apply {
            val args = Bundle()
            args.putString(ACTIVE_QUERY, activeQuery)
            arguments = args
        }
    }

    /**
     * The host activity is passed as a Koin parameter when the view model is created.
     */
    private val viewModel: SearchQueryViewModel by viewModel { parametersOf(activity) }

    private lateinit var suggestionsAdapter: SearchSuggestionsAdapter

    private fun bindViewModel() {
        // With the fragment as lifecycle owner, LiveData delivers states only while the fragment
        // is started.
        viewModel.viewState.observe(this, Observer {
            when (it) {
                is SearchQueryState -> setState(it)
            }
        })

        // Effects are one-off actions; a DeliverSearchQueryResponse closes the screen with a
        // result.
        viewModel.viewEffects.observe(this, Observer {
            when (it) {
                is DeliverSearchQueryResponse -> deliverResult(it)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_query, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = view.context

        suggestionsAdapter = SearchSuggestionsAdapter(ctx)

        with(requireView().findViewById<RecyclerView>(R.id.suggestionList)) {
            layoutManager = LinearLayoutManager(ctx)
            adapter = suggestionsAdapter
        }

        // The adapter is assigned above because bindViewEvents reads its event stream and setState
        // writes to it; touching the lateinit field earlier would throw.
        bindViewEvents()
        bindViewModel()
        setupToolbar()
    }

    private fun bindViewEvents() {
        val itemClick: Observable<ViewEvent> =
            suggestionsAdapter.getEvents()

        // textChanges emits the current text when subscribed and then on each edit, mapped here to
        // a plain string.
        val queryChange: Observable<QueryChangedEvent> = requireView().findViewById<TextView>(R.id.queryEditText).run {
            RxTextView.textChanges(this).map { QueryChangedEvent(it.toString()) }
        }

        // The search action on the keyboard selects the typed text as a suggestion
        val enterKey: Observable<ItemSelectedEvent<SearchHistoryRecommendedItem>> = RxTextView
            .editorActions(requireView().findViewById<TextView>(R.id.queryEditText)) { it == IME_ACTION_SEARCH }
            .map { SearchHistoryRecommendedItem(requireView().findViewById<EditText>(R.id.queryEditText).text.toString()) }
            .map { ItemSelectedEvent(it) }

        // share() lets several subscribers in the view model use one subscription to the widgets
        // instead of each attaching its own listeners.
        val viewEvents = Observable.merge(itemClick, queryChange, enterKey).share()

        viewModel.setupViewEvents(viewEvents)
    }

    /**
     * Hides the keyboard first, then, only if the fragment is still attached, copies the response
     * fields into a SearchQueryResult and finishes the activity with RESULT_OK.
     */
    private fun deliverResult(response: DeliverSearchQueryResponse) {
        requireView().findViewById<View>(R.id.queryEditText).hideSoftKeyboard()
        activity?.let { ctx ->
            val data = SearchQueryResult(
                response.query,
                response.gravityItemId,
                response.gravityRecommendationId,
                response.categoryId,
                response.subcategoryId
            )
            val i = Intent().apply {
                putExtra(SEARCH_QUERY_RESULT, data)
            }
            ctx.setResult(RESULT_OK, i)
            ctx.finish()
        }
    }

    private fun setState(state: SearchQueryState) {
        // The clear icon follows the state's flag, and the adapter receives the query along with
        // the items.
        requireView().findViewById<View>(R.id.clearQueryInput).visibleWhen { state.showQueryClearIcon }
        suggestionsAdapter.setSuggestions(state.items, state.query)
    }

    private fun setupToolbar() {
        // Prefills the field with the active query from the arguments, or with empty text when
        // none was stored.
        requireView().findViewById<EditText>(R.id.queryEditText)
            .text = SpannableStringBuilder("${arguments?.getString(ACTIVE_QUERY) ?: ""}")

        // Back navigation hides the keyboard and finishes with RESULT_CANCELED and no result data.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireView().findViewById<View>(R.id.queryEditText).hideSoftKeyboard()
            activity?.let { ctx ->
                ctx.setResult(RESULT_CANCELED)
                ctx.finish()
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.clearQueryInput).setOnClickListener {
            // Clearing goes through the same text-change listener as typing, so it is reported
            // like any edit.
            requireView().findViewById<EditText>(R.id.queryEditText).setText("")
        }

        // Focuses the field so typing can start at once.
        requireView().findViewById<EditText>(R.id.queryEditText).requestFocus()
    }
}
