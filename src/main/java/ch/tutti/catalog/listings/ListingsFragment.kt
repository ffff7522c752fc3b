/*
 * Shows the catalog listings feed in a RecyclerView and connects it to three view models:
 * ListingsViewModel supplies pages and one-off events, an activity-shared ListingsFilterViewModel
 * supplies the current search, sort and filter state, and an activity-shared
 * CreateSavedSearchViewModel drives the create-search-alert button. Adapter events, load-more
 * requests and swipe-to-refresh gestures are merged into one shared stream that is handed to
 * ListingsViewModel. The filter, search-query and details screens are started for a result, and
 * their answers go back into the filter and saved-search view models. Each new ListingsState
 * restarts the search, scrolls to the top and updates the query bar, badges and sort dialog.
 */
package ch.tutti.catalog.listings

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ch.tutti.R
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.details.DetailsActivity
import ch.tutti.catalog.listings.adapter.ListingsAdapter
import ch.tutti.catalog.listings.controllers.EmptyListingsDecoration
import ch.tutti.catalog.listings.event.CatalogItemsUpdated
import ch.tutti.catalog.listings.event.CatalogViewModelEvent
import ch.tutti.catalog.listings.event.EmptyListings
import ch.tutti.catalog.listings.event.OpenListingDetailsViewModelEvent
import ch.tutti.catalog.listings.event.OpenSurveyViewModelEvent
import ch.tutti.catalog.listings.event.SearchInvalidated
import ch.tutti.catalog.listings.event.state.ListingsState
import ch.tutti.catalog.listings.model.CatalogListItem
import ch.tutti.catalog.listings.model.ScreenConfig
import ch.tutti.catalog.listings.model.SortItemType
import ch.tutti.catalog.listings.query.SearchQueryActivity
import ch.tutti.catalog.listings.query.model.SearchQueryResult
import ch.tutti.catalog.listings.sorting.SortingSelectDialog
import ch.tutti.catalog.savedsearch.CreateSavedSearchViewModel
import ch.tutti.catalog.savedsearch.event.SavedSearchCreatedEffect
import ch.tutti.catalog.savedsearch.event.state.ButtonState
import ch.tutti.catalog.savedsearch.event.state.ButtonStateExpanded
import ch.tutti.catalog.savedsearch.event.state.ButtonStateGone
import ch.tutti.catalog.savedsearch.event.state.ButtonStateShrunk
import ch.tutti.catalog.savedsearch.event.state.CreateSavedSearchViewModelState
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.marketing.MarketingCloudManager
import ch.tutti.ui.StateBar
import ch.tutti.core.ui.BaseFragment
import ch.tutti.ui.extensions.invisibleWhen
import ch.tutti.ui.extensions.visibleWhen
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.fflag.FeatureFlagProvider
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.search.Search
import ch.tutti.filtering.FilterActivity
import ch.tutti.rating.ReviewViewModel
import ch.tutti.ui.extensions.updateMargins
import ch.tutti.util.IntentUtils

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout

import io.reactivex.Observable

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("TooManyFunctions", "LargeClass")
internal class ListingsFragment : BaseFragment() {

    /**
     * Assigned in onAttach, which runs before onViewCreated binds it to the list, so every later
     * use finds it initialised; onDetach releases its ads.
     */
    private lateinit var adapter: ListingsAdapter
    /**
     * Koin's inject is lazy, so the view lookup runs on first use; the first confirmation or error
     * must therefore be shown while the fragment has a view.
     */
    private val stateBar: StateBar by inject { parametersOf(view?.findViewById<View>(2131362248)) }
    /**
     * Set when a query is shown and reset once the clear animation has been started, so a cleared
     * state that follows no applied query switches the icon without any animation.
     */
    private var shouldAnimateSearchClear = false

    /**
     * Created on first use; its events are handed to the filter view model in onViewCreated, and
     * updateFilter keeps its selected sort type in step with the state.
     */
    private val sortSelectDialog: SortingSelectDialog by lazy { SortingSelectDialog(requireContext()) }
    private val catalogTracker: CatalogTracker by inject()
    private val featureFlagProvider: FeatureFlagProvider by inject()
    /**
     * sharedViewModel scopes this and the saved-search view model to the host activity, so the
     * filter screen's changes reach this fragment through the same instance.
     */
    private val filterViewModel: ListingsFilterViewModel by sharedViewModel()
    private val createSavedSearchViewModel: CreateSavedSearchViewModel by sharedViewModel()
    private val viewModel: ListingsViewModel by viewModel { parametersOf(context) }
    private val marketingCloudManager: MarketingCloudManager by inject()
    /**
     * Bound to the listings RecyclerView found at first use; it is only added while an empty
     * result is shown.
     */
    private val emptyListDecoration: EmptyListingsDecoration by lazy {
        EmptyListingsDecoration(requireView().findViewById(R.id.listings))
    }
    private val reviewManager: ReviewManager by lazy { ReviewManagerFactory.create(requireContext()) }
    /**
     * Receives the lazily created ReviewManager, which requestReview also uses to launch the flow.
     */
    private val reviewViewModel: ReviewViewModel by viewModel { parametersOf(reviewManager) }

    /**
     * Top margin of the query field when no query is applied; displaySearchQueryCleared animates
     * from collapsedTopMargin up to this value.
     */
    private val expandedTopMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.seven_grid_unit)
    }
    private val collapsedTopMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.one_and_half_grid_unit)
    }
    /**
     * Negated so the logo moves up: a hide offset of 48 px gives a translationY of -48f, which the
     * clear animation brings back to 0.
     */
    private val logoTranslation by lazy {
        val searchOffset = resources.getDimensionPixelSize(R.dimen.li_search_hide_offset).unaryMinus()
        searchOffset.toFloat()
    }
    /**
     * Cubic Bezier easing shared by the logo and margin animations in displaySearchQueryCleared.
     */
    private val easeInterpolator = PathInterpolator(0.845f, 0.085f, 0.405f, 0.965f)

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is already built in onAttach, so it can be attached here before any observer
        // delivers items.
        view.findViewById<RecyclerView>(R.id.listings).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@ListingsFragment.adapter
        }
        viewModel.listings.observe(viewLifecycleOwner) { updateListings(it) }
        viewModel.events.observe(viewLifecycleOwner) { handleEvent(it) }
        viewModel.viewEffects.observe(viewLifecycleOwner) {
            // Ads and adapter state belonging to the previous search are dropped before the new
            // results arrive.
            if (it is SearchInvalidated) {
                adapter.removeAds()
                adapter.clearState()
            }
        }
        // share() multicasts one subscription to the three sources, so each click, load-more and
        // refresh is emitted once however many subscribers the view model attaches.
        val viewEvents = Observable
            .merge(adapter.adapterEvents, adapter.loadMoreEvents(), getSwipeToRefreshEvents())
            .share()
        viewModel.initViewEvents(viewEvents)
        filterViewModel.viewState.observe(viewLifecycleOwner) { handleFilterState(it) }
        // Filter effects are observed but not acted upon here
        filterViewModel.viewEffects.observe(viewLifecycleOwner) { }
        // States of any other type are ignored.
        createSavedSearchViewModel.viewState.observe(viewLifecycleOwner) {
            if (it is CreateSavedSearchViewModelState) updateState(it)
        }
        createSavedSearchViewModel.viewEffects.observe(viewLifecycleOwner) {
            when (it) {
                is StateBarErrorMessage -> showStateBarError(it)
                is SavedSearchCreatedEffect -> showSearchAlertCreatedConfirmation()
            }
        }
        // The click reads the latest saved-search state at that moment rather than the state
        // present when the listener was set.
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert).setOnClickListener {
            triggerCreateSavedSearch()
        }
        filterViewModel.setupViewEvents(sortSelectDialog.getEvents())
        requireView().findViewById<LinearLayout>(R.id.filters).setOnClickListener { startFiltersActivity() }
        requireView().findViewById<LinearLayout>(R.id.sortType).setOnClickListener { sortSelectDialog.showDialog() }
        // TYPE_NULL keeps the soft keyboard from opening; tapping the field opens the search-query
        // screen with the current text instead.
        requireView().findViewById<EditText>(R.id.queryTextView).inputType = InputType.TYPE_NULL
        requireView().findViewById<EditText>(R.id.queryTextView).setOnClickListener {
            startSearchQueryActivity(
                requireView().findViewById<EditText>(R.id.queryTextView).text?.toString() ?: ""
            )
        }
        // Clearing the query makes the filter view model emit a new state, which reaches
        // updateSearchQuery and plays the clear animation; the saved-search view model is re-run
        // so the alert button matches the new search.
        requireView().findViewById<ImageView>(R.id.backSearchButton).setOnClickListener {
            filterViewModel.clearSearchQuery()
            createSavedSearchViewModel.search()
        }
        requireView().findViewById<ImageView>(R.id.logo).setOnClickListener {
            smoothScrollToTop()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built with the attach context; each displayed listing is reported back to the view model
        // through the trailing lambda.
        adapter = ListingsAdapter(
            catalogTracker,
            ScreenConfig.create(context, featureFlagProvider)
        ) {
            viewModel.onListingItemDisplayed(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_listings, container, false)
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)
        // Prepared here so review info can already be available when a sold listing later triggers
        // requestReview.
        reviewViewModel.preWarmReview()
        marketingCloudManager.showLastInAppMessage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Unknown request codes are ignored.
        when (requestCode) {
            REQUEST_FILTER -> handleFilterResponse(resultCode)
            REQUEST_DETAILS -> handleDetailsResponse(resultCode, data)
            REQUEST_SEARCH_QUERY -> handleSearchQueryResponse(resultCode, data)
        }
    }

    override fun onPause() {
        // Called before super so the in-app message is deferred while the fragment is still
        // resumed.
        marketingCloudManager.delayInAppMessage()
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        // Runs after the view is gone, so ads are released only when the fragment leaves its
        // activity.
        adapter.destroyAds()
    }

    /**
     * Returns true, meaning back was consumed, only when the list has scrolled past position 1:
     * first visible 5 scrolls to the top, while first visible 0 or 1 returns false so the host
     * handles back.
     */
    fun onBackPressed(): Boolean {
        val viewManager = requireView().findViewById<RecyclerView>(R.id.listings).layoutManager
        val layoutManager = viewManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible > 1) {
            smoothScrollToTop()
            return true
        } else {
            return false
        }
    }

    private fun startFiltersActivity() {
        // Without an activity nothing is started.
        val viewActivity = activity ?: return
        startActivityForResult(Intent(viewActivity, FilterActivity::class.java), REQUEST_FILTER, null)
    }

    private fun startSearchQueryActivity(query: String) {
        val viewActivity = activity ?: return
        val intent = Intent(viewActivity, SearchQueryActivity::class.java)
            .apply {
                putExtra(KEY_ACTIVE_QUERY, query)
            }
        startActivityForResult(intent, REQUEST_SEARCH_QUERY, null)
    }

    /**
     * Applies the collapsed layout at once without animation, then arms shouldAnimateSearchClear
     * so the next clear animates back.
     */
    private fun displaySearchQueryApplied() {
        requireView().findViewById<ImageView>(R.id.logo).translationY = logoTranslation
        requireView().findViewById<EditText>(R.id.queryTextView).updateMargins(top = collapsedTopMargin)
        with(requireView().findViewById<ImageView>(R.id.clearQueryInput)) {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
            visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.backSearchButton).setImageResource(R.drawable.back_to_search)
        requireView().findViewById<ImageView>(R.id.backSearchButton).isEnabled = true
        shouldAnimateSearchClear = true
    }

    private fun displaySearchQueryCleared() {
        // The button is disabled because there is no query to clear; after an applied query it
        // gets the animated back_to_search drawable, otherwise the search_to_back image is set
        // statically and the method returns early.
        requireView().findViewById<ImageView>(R.id.backSearchButton).isEnabled = false
        requireView().findViewById<ImageView>(R.id.backSearchButton).setImageResource(
            if (shouldAnimateSearchClear) R.drawable.back_to_search else R.drawable.search_to_back
        )
        if (!shouldAnimateSearchClear) return

        // Timings overlap: the clear icon fades within 120 ms, the margin runs from 120 to 620 ms,
        // the icon animation starts at 160 ms and the logo returns between 200 and 900 ms.
        requireView().findViewById<ImageView>(R.id.logo).animate().apply {
            translationY(0f)
            setInterpolator(easeInterpolator)
            setDuration(700)
            setStartDelay(200)
        }

        ValueAnimator.ofInt(collapsedTopMargin, expandedTopMargin).apply {
            addUpdateListener {
                // The view is looked up null-safely on every frame because the fragment's view may
                // be destroyed while the animator is still running.
                view?.findViewById<EditText>(R.id.queryTextView)?.updateMargins(top = it.animatedValue as Int)
            }
            startDelay = 120
            duration = 500
            interpolator = easeInterpolator
            start()
        }

        requireView().findViewById<ImageView>(R.id.clearQueryInput).animate().apply {
            alpha(0f)
            scaleX(0.9f)
            scaleY(0.9f)
            duration = 120
        }

        // Delayed so the back icon starts after the clear icon has mostly faded; the view is
        // looked up null-safely again, and only an AnimatedVectorDrawable is started.
        Handler().postDelayed({
            val drawable = view?.findViewById<ImageView>(R.id.backSearchButton)?.drawable
            if (drawable is AnimatedVectorDrawable) {
                drawable.start()
            }
        }, 160)
        shouldAnimateSearchClear = false
    }

    /**
     * Order matters: the search is restarted first, then the query bar and the badges follow the
     * same state; other state types are ignored.
     */
    private fun handleFilterState(state: ViewModelState) {
        when (state) {
            is ListingsState -> {
                invalidateSearch(state.savedSearch, state.sortItemType)
                updateSearchQuery(state.searchQuery)
                updateFilter(state)
            }
        }
    }

    private fun updateSearchQuery(query: String?) {
        // A null query takes the else branch, as does any query for which isNotNullNorEmpty is
        // false.
        if (query?.isNotNullNorEmpty() == true) {
            requireView().findViewById<EditText>(R.id.queryTextView).setText(query)
            displaySearchQueryApplied()
        } else {
            requireView().findViewById<EditText>(R.id.queryTextView).text?.clear()
            displaySearchQueryCleared()
        }
    }

    /**
     * Each pull-to-refresh gesture becomes a RefreshEvent carrying the layout's view id and joins
     * the merged view-event stream.
     */
    private val SwipeRefreshLayout.events: Observable<ViewEvent> get() = RxSwipeRefreshLayout.refreshes(this)
        .map { RefreshEvent(id) }

    private fun getSwipeToRefreshEvents() = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).events

    private fun updateFilter(state: ListingsState) {
        with(requireView().findViewById<View>(R.id.filterBadge)) {
            invisibleWhen { state.hideFilterBadge }
        }
        with(requireView().findViewById<View>(R.id.sortBadge)) {
            invisibleWhen { state.hideSortBadge }
        }
        // Keeps the dialog's checked option in step with the sort type reported by the filter
        // state.
        sortSelectDialog.setActiveSortItemType(state.sortItemType)
    }

    private fun handleEvent(event: ViewModelEvent) {
        when (event) {
            is OpenListingDetailsViewModelEvent -> openListingDetails(event.listingId)
            is OpenSurveyViewModelEvent -> openSurvey(event.url)
            is StateBarErrorMessage -> showStateBarError(event)
            is HideLoadingIndicator -> hideLoadingIndicator()
            is ShowLoadingIndicator -> showLoadingIndicator()
        }
    }

    private fun handleDetailsResponse(resultCode: Int, data: Intent?) {
        // Only the deletion result code gets special handling; any other code, including a cancel,
        // is treated as returning from a viewed listing.
        when (resultCode) {
            RESULT_ITEM_DELETED -> handleItemDeleted(data)
            else -> handleListingResponse(data)
        }
    }

    private fun handleItemDeleted(data: Intent?) {
        // A missing extra or a value of another type becomes null and requests no review.
        val deletionReason = data?.getSerializableExtra(KEY_DELETION_REASON) as? DeletionReason
        if (deletionReason == DeletionReason.SOLD_ON_TUTTI) {
            requestReview()
        }
    }

    @Suppress("LateinitUsage")
    private fun requestReview() {
        // launchWhenResumed suspends until the fragment is resumed, because onActivityResult runs
        // before onResume; a null review info skips both the launch and the notification.
        lifecycleScope.launchWhenResumed {
            reviewViewModel.obtainReviewInfo()?.apply {
                reviewManager.launchReview(requireActivity(), this)
                reviewViewModel.notifyAskedForReview()
            }
        }
    }

    private fun handleListingResponse(data: Intent?) {
        // Scrolls back to the listing the details screen reports as last shown.
        if (data?.hasExtra(CURRENT_LISTING_ID) == true) {
            val id = data.getStringExtra(CURRENT_LISTING_ID)!!
            scrollToItem(ItemId(id))
        }
    }

    private fun handleFilterResponse(resultCode: Int) {
        with(filterViewModel) {
            // Only RESULT_OK re-runs the filter search and the saved-search state; a cancelled
            // filter screen changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                search()
                createSavedSearchViewModel.search()
            }
        }
    }

    private fun handleSearchQueryResponse(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            (data?.getSerializableExtra(KEY_SEARCH_QUERY_RESULT) as SearchQueryResult?)?.let {
                filterViewModel.updateCurrentSearch(
                    query = it.query,
                    categoryId = it.categoryId,
                    subcategoryId = it.subcategoryId
                )
            }
            createSavedSearchViewModel.search()
        }
    }

    private fun invalidateSearch(search: Search?, type: SortItemType) {
        // newSearch = true starts from the first page, and the list jumps to the top so the new
        // results are not shown at an old offset.
        viewModel.search(search, newSearch = true, sort = type)
        requireView().findViewById<RecyclerView>(R.id.listings).scrollToPosition(0)
    }

    private fun scrollToItem(itemId: ItemId) {
        val position = adapter.getItemPosition(itemId)
        // A null or negative position means the item is not loaded, so the list stays where it is.
        if (position != null && position >= 0) {
            requireView().findViewById<RecyclerView>(R.id.listings).scrollToPosition(position)
        }
    }

    /**
     * Jumps first to min(first visible, 3), then smooth-scrolls from there: with row 40 at the top
     * it jumps to 3 and animates only three rows. The post lets the jump lay out before the smooth
     * scroll starts.
     */
    private fun smoothScrollToTop() {
        val viewManager = requireView().findViewById<RecyclerView>(R.id.listings).layoutManager
        val firstPos = (viewManager as LinearLayoutManager).findFirstVisibleItemPosition()
        requireView()
            .findViewById<RecyclerView>(R.id.listings)
            .scrollToPosition(firstPos.coerceAtMost(3))
        requireView()
            .findViewById<RecyclerView>(R.id.listings)
            .post {
                requireView().findViewById<RecyclerView>(R.id.listings).smoothScrollToPosition(0)
            }
    }

    private fun openListingDetails(itemId: ItemId) {
        // Started for a result so handleDetailsResponse can scroll to the last listing or react to
        // a deletion.
        DetailsActivity.start(itemId, this, REQUEST_DETAILS, singleItemView = false)
    }

    private fun openSurvey(url: String) {
        // Any failure to start the browser is logged and the screen stays as it is.
        try {
            startActivity(IntentUtils.buildIntentToStartBrowsingTuttiUrl(requireContext(), url))
        } catch (throwable: Throwable) {
            logger.error("Could not open Survey in browser, url = $url", throwable)
        }
    }

    private fun showLoadingIndicator() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
    }

    private fun hideLoadingIndicator() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    private fun updateListings(event: CatalogViewModelEvent) {
        // Other catalog events are ignored.
        when (event) {
            is EmptyListings -> showEmptyListings(event.items)
            is CatalogItemsUpdated -> updateItems(event)
            else -> Unit
        }
    }

    private fun updateItems(updated: CatalogItemsUpdated) {
        // The layout manager state is saved before and restored after setItems, so new pages keep
        // the user's scroll position, and the empty-result decoration is removed once items exist.
        val listState = requireView().findViewById<RecyclerView>(R.id.listings).layoutManager?.onSaveInstanceState()
        adapter.setItems(updated.items, updated.totalListingsCount)
        requireView().findViewById<RecyclerView>(R.id.listings).layoutManager?.onRestoreInstanceState(listState)
        requireView().findViewById<RecyclerView>(R.id.listings).removeItemDecoration(emptyListDecoration)
    }

    private fun showEmptyListings(list: List<CatalogListItem>) {
        adapter.setEmptyResult(list)
        // Removing before adding keeps the decoration from being attached twice when empty results
        // arrive in a row.
        requireView().findViewById<RecyclerView>(R.id.listings).removeItemDecoration(emptyListDecoration)
        requireView().findViewById<RecyclerView>(R.id.listings).addItemDecoration(emptyListDecoration)
    }

    private fun updateState(state: CreateSavedSearchViewModelState) {
        val buttonState = state.buttonState
        // Expanded updates the button parameters both before and after extending; shrunk and gone
        // update them only once their animation has finished.
        when (buttonState) {
            is ButtonStateExpanded -> {
                updateParams(buttonState = state.buttonState)
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert).show()
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert).extend(object : ExtendedFloatingActionButton.OnChangedCallback() {
                    override fun onExtended(extendedFab: ExtendedFloatingActionButton) {
                        updateParams(buttonState = state.buttonState)
                    }
                })
            }

            is ButtonStateShrunk -> {
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert).shrink(object : ExtendedFloatingActionButton.OnChangedCallback() {
                    override fun onShrunken(extendedFab: ExtendedFloatingActionButton) {
                        updateParams(buttonState = state.buttonState)
                    }
                })
            }

            is ButtonStateGone -> {
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert).hide(object : ExtendedFloatingActionButton.OnChangedCallback() {
                    override fun onHidden(extendedFab: ExtendedFloatingActionButton) {
                        updateParams(buttonState = state.buttonState)
                    }
                })
            }
        }
    }

    private fun updateParams(buttonState: ButtonState) {
        // Null-safe lookups because the FAB callbacks can fire after the view is destroyed.
        view?.findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert)?.isEnabled = buttonState.isButtonEnabled

        val isLoadingVisible = buttonState.isLoadingIndicatorVisible
        view?.findViewById<ProgressBar>(R.id.createSearchAlertLoadingIndicator)?.visibleWhen { isLoadingVisible }

        view?.findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert)?.text = textOrEmpty(buttonState.textResId)
        view?.findViewById<ExtendedFloatingActionButton>(R.id.createSearchAlert)?.icon = drawableOrNull(buttonState.iconResId)
    }

    /**
     * Resource id 0 means no text and yields an empty label.
     */
    private fun textOrEmpty(@StringRes stringResId: Int): String = if (stringResId == 0) {
        ""
    } else {
        getString(stringResId)
    }

    /**
     * Resource id 0 means no icon and removes it.
     */
    private fun drawableOrNull(@DrawableRes drawableResId: Int): Drawable? = if (drawableResId == 0) {
        null
    } else {
        ContextCompat.getDrawable(requireContext(), drawableResId)
    }

    private fun triggerCreateSavedSearch() {
        (createSavedSearchViewModel.viewState.value as? CreateSavedSearchViewModelState)?.let {
            createSavedSearchViewModel.createSavedSearch(it.search)
        }
    }

    private fun showSearchAlertCreatedConfirmation() {
        stateBar.showConfirmation(resId = R.string.search_alert_created_message)
    }

    private fun showStateBarError(it: StateBarErrorMessage) {
        val message = it.message
        // A direct message takes priority over the string resource; the adapter is then rebound
        // fully.
        if (message != null) {
            stateBar.showError(message)
        } else {
            stateBar.showError(resId = it.stringResId)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {

        fun newInstance() = ListingsFragment()

        /**
         * Request codes passed to startActivityForResult so onActivityResult can tell the three
         * screens' results apart.
         */
        private const val REQUEST_FILTER = 2
        private const val REQUEST_DETAILS = 1
        private const val REQUEST_SEARCH_QUERY = 3

        /**
         * Result code the details screen returns when the listing was deleted; handled in
         * handleDetailsResponse.
         */
        private const val RESULT_ITEM_DELETED = 11

        /**
         * Intent extra keys shared with the started screens: the active query going out, and the
         * deletion reason, last listing id and search-query result coming back.
         */
        private const val KEY_ACTIVE_QUERY = "active-query"
        private const val KEY_DELETION_REASON = "deletion-id"
        private const val CURRENT_LISTING_ID = "current-listing-id"
        private const val KEY_SEARCH_QUERY_RESULT = "search-query-result"
    }
}
