/*
 * Shows the signed-in user's own ads in a pull-to-refresh list, with an empty message when there
 * are none. All UI input (swipes, adapter clicks and paging, the manage and delete-feedback
 * dialogs, and events pushed into viewEvents) is merged into one shared Observable handed to
 * MyAdsViewModel. The view model answers with LiveData states, which drive the list, and effects,
 * which open dialogs or start edit, promote and details activities for a result. onActivityResult
 * routes those results back through viewEvents as refresh or external-change events. bindViewModel
 * must run before anything is pushed into viewEvents, since a PublishSubject does not replay
 * earlier values.
 */
package ch.tutti.catalog.myads

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.catalog.details.DetailsActivity
import ch.tutti.catalog.dialog.DeleteFeedbackView
import ch.tutti.catalog.event.ItemDeepLinkAction
import ch.tutti.catalog.event.PersonalAdEffect
import ch.tutti.catalog.myads.adapter.MyAdsAdapter
import ch.tutti.catalog.myads.dialog.ManageAdView
import ch.tutti.catalog.myads.event.MyAdsFragmentEvents
import ch.tutti.catalog.myads.event.MyAdsFragmentViewModelEffects
import ch.tutti.catalog.myads.event.MyAdsState
import ch.tutti.catalog.myads.model.CatalogListItem
import ch.tutti.ui.StateBar
import ch.tutti.core.ui.BaseFragment
import ch.tutti.core.view.events.RefreshEvent
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.account.MyItem
import ch.tutti.data.model.ad.DeletionReason
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.ItemId
import ch.tutti.common.toLegacy
import ch.tutti.common.toListingItem
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.rating.ReviewViewModel
import ch.tutti.ui.extensions.fixInitialLoadScroll
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MyAdsFragment : BaseFragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var listings: RecyclerView
    private lateinit var emptyMessage: View

    /**
     * Koin resolves this on first access with refreshLayout as its parameter, so it must not be
     * touched before onViewCreated assigns that lateinit field.
     */
    private val stateBar: StateBar by inject { parametersOf(refreshLayout) }
    /**
     * requireContext throws when the fragment is detached, so the first access must happen while
     * it is attached; onViewCreated is the first user.
     */
    private val adapter: MyAdsAdapter by lazy { MyAdsAdapter(requireContext()) }
    private val viewModel: MyAdsViewModel by viewModel { parametersOf(context) }
    /**
     * The activity is captured on first access; bindViewModel triggers that access by reading
     * events.
     */
    private val manageAdView: ManageAdView by inject { parametersOf(activity) }
    private val deleteAdFeedbackView: DeleteFeedbackView by inject { parametersOf(activity) }
    /**
     * Subscribers only receive values emitted after they subscribe, so events pushed before the
     * view model subscribes are lost.
     */
    private val viewEvents: PublishSubject<ViewEvent> = PublishSubject.create()
    private val reviewManager by lazy { ReviewManagerFactory.create(requireContext()) }
    private val reviewViewModel: ReviewViewModel by viewModel { parametersOf(reviewManager) }
    /**
     * This is null when there are no arguments or when the "action" entry is missing or of another
     * type.
     */
    private val itemDeepLinkAction: ItemDeepLinkAction? by lazy {
        arguments?.getParcelable("action") as? ItemDeepLinkAction
    }

    companion object {
        /**
         * A null bundle leaves arguments unset, so itemDeepLinkAction is then null.
         */
        fun create(args: Bundle?): MyAdsFragment {
            return MyAdsFragment().apply {
                args?.let { arguments = it }
            }
        }
    }

    private fun bindViewModel() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed,
        // and each onViewCreated adds them again.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is MyAdsState.Loading -> showLoading()
                is MyAdsState.Updated -> updateItems(state.state.items, state.canLoadMore)
                is MyAdsState.Error -> showError()
            }
        })

        viewModel.viewEffects.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is MyAdsFragmentViewModelEffects.ShowItemActions -> showItemActions(state.item)
                is PersonalAdEffect.PromoteAd -> launchPromoteItemScreen(state.item)
                is PersonalAdEffect.OpenAdEdit -> openAdEdit(state.id)
                is MyAdsFragmentViewModelEffects.ShowDeleteFeedback -> showDeleteFeedbackDialog(state.item)
                is MyAdsFragmentViewModelEffects.RequestAppReview -> requestReview()
                is MyAdsFragmentViewModelEffects.OpenItem -> openItem(state.item.id)
                is MyAdsFragmentViewModelEffects.ShowConfirmation -> showConfirmation(state.message)
            }
        })
        // Each of the six sources is merged. share() makes every subscriber use one upstream
        // subscription, so a swipe or click reaches all of them once.
        var clickEvents = Observable.mergeArray(
            viewEvents.hide(),
            getRefreshEvents(),
            adapter.loadMoreEvents(),
            adapter.adapterEvents(),
            manageAdView.events,
            deleteAdFeedbackView.events
        ).share()

        viewModel.setupViewEvents(clickEvents)
    }

    /**
     * Request code 1 sends the result to handleEditResult. Nothing starts when the fragment has no
     * activity.
     */
    private fun openAdEdit(id: ItemId) {
        activity?.run {
            val intent = AdInsertionActivity.createIntent(this, id.value)
            intent.let {
                // The fragment, not the activity, starts this, so onActivityResult below receives
                // the result.
                this@MyAdsFragment.startActivityForResult(
                    it,
                    1,
                    null
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(ch.tutti.R.layout.fragment_myads, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // These fields must be set before bindViewModel, which reads refreshLayout in
        // getRefreshEvents.
        refreshLayout = view.findViewById(ch.tutti.R.id.refreshLayout)
        listings = view.findViewById(ch.tutti.R.id.listings)
        emptyMessage = view.findViewById(ch.tutti.R.id.emptyMessage)

        listings.layoutManager = LinearLayoutManager(view.context)
        listings.adapter = adapter
        listings.fixInitialLoadScroll()

        bindViewModel()
        // This is emitted after bindViewModel so the merged stream is already handed to the view
        // model and can carry the optional deep-link action.
        viewEvents.onNext(MyAdsFragmentEvents.ViewCreated(itemDeepLinkAction))
    }

    override fun onResume() {
        super.onResume()
        // The review is pre-warmed on every resume, so it can be ready before a RequestAppReview
        // effect arrives.
        reviewViewModel.preWarmReview()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 11 comes from openItem and code 1 from openAdEdit. The 1604 branch handles promote
        // results, and any other code is ignored.
        when (requestCode) {
            11 -> handleDetailsResult(resultCode, data)
            1 -> handleEditResult(resultCode)
            1604 -> handlePromoteResult(resultCode, data)
        }
    }

    private fun getRefreshEvents(): Observable<ViewEvent> {
        // Each swipe becomes the same RefreshEvent that handleEditResult and handlePromoteResult
        // push by hand.
        return RxSwipeRefreshLayout.refreshes(refreshLayout).map { RefreshEvent(refreshLayout.id) }
    }

    private fun updateItems(
        items: List<CatalogListItem>,
        canLoadMore: Boolean
    ) {
        if (items.isEmpty()) {
            showEmptyScreen()
        } else {
            showItems(items, canLoadMore)
        }
    }

    private fun showItems(
        items: List<CatalogListItem>,
        canLoadMore: Boolean
    ) {
        adapter.updateItems(items)
        // The flag is inverted. For example, canLoadMore = true passes false, so the adapter keeps
        // offering more pages.
        adapter.setLoadingComplete(!canLoadMore)
        refreshLayout.isRefreshing = false
        emptyMessage.visibility = View.GONE
        listings.visibility = View.VISIBLE
    }

    private fun showEmptyScreen() {
        // With an empty list, paging is marked finished and the spinner stops before the list is
        // swapped for the message.
        adapter.setLoadingComplete(true)
        refreshLayout.isRefreshing = false

        listings.visibility = View.GONE
        emptyMessage.visibility = View.VISIBLE
    }

    private fun showLoading() {
        //possibility to show loading indicator if needed
    }

    /**
     * Only paging and the spinner are reset. The list and the empty message keep their current
     * visibility.
     */
    private fun showError() {
        adapter.setLoadingComplete(true)
        refreshLayout.isRefreshing = false
    }

    private fun showConfirmation(message: String) {
        stateBar.showConfirmation(message)
    }

    private fun showItemActions(item: MyItem) {
        manageAdView.show(item)
    }

    private fun handleEditResult(resultCode: Int) {
        // Setting isRefreshing by hand does not fire the swipe listener, so the refresh event is
        // also pushed directly.
        if (resultCode == RESULT_OK) {
            logger.debug("On AdEdit success")
            refreshLayout.isRefreshing = true
            viewEvents.onNext(RefreshEvent(refreshLayout.id))
        }
    }

    private fun launchPromoteItemScreen(item: Item) {
        // The item is converted to a listing item before the intent is built, with "ad_detail"
        // passed along with it.
        startActivityForResult(
            PromoteActivity.createIntent(requireContext(), (item as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy().toListingItem(), "ad_detail"),
            PromoteActivity.REQUEST_CODE
        )
    }

    private fun handlePromoteResult(resultCode: Int, data: Intent?) {
        // A cancelled result or one without data changes nothing and does not refresh.
        if (resultCode == RESULT_OK && data != null) {
            val activity = requireActivity()
            PromoteActivity.resolvePromoteResult(
                activity = activity,
                requestCode = 11,
                resultCode = resultCode,
                data = data
            )
            // After PromoteActivity has handled the result, the list is reloaded the same way as
            // after an edit.
            refreshLayout.isRefreshing = true
            viewEvents.onNext(RefreshEvent(refreshLayout.id))
        }
    }

    private fun showDeleteFeedbackDialog(item: Item) {
        deleteAdFeedbackView.show(item)
    }

    private fun requestReview() {
        //the review flow is launched only while the lifecycle is resumed
        lifecycleScope.launchWhenResumed {
            // When no review info is obtained, nothing launches and the view model is not
            // notified. It is notified only after launchReview returns.
            reviewViewModel.obtainReviewInfo()?.let { reviewInfo ->
                reviewManager.launchReview(requireActivity(), reviewInfo)
                reviewViewModel.notifyAskedForReview()
            }
        }
    }

    private fun openItem(id: ItemId) {
        // Request code 11 sends the result to handleDetailsResult.
        DetailsActivity.start(
            id = id,
            fragment = this,
            requestCode = 11,
            singleItemView = true
        )
    }

    /**
     * Result code 11 means the ad was deleted and 21 means it was paused. Any other code is
     * ignored.
     */
    private fun handleDetailsResult(
        resultCode: Int,
        data: Intent?
    ) = when (resultCode) {
        11 -> handleItemDeleted(data)
        21 -> handleItemPaused(data)
        else -> Unit
    }

    private fun handleItemDeleted(intent: Intent?) {
        // The event is sent only when both the id and the deletion reason are present. If either
        // extra is missing or has the wrong type, nothing is emitted.
        val itemId = intent?.getStringExtra("item-id")?.let { ItemId(it) }
        val deletionReason = intent?.getSerializableExtra("deletion-id") as? DeletionReason
        if (itemId != null && deletionReason != null) {
            viewEvents.onNext(
                MyAdsFragmentEvents.AdDeletedExternally(
                    id = itemId,
                    reason = deletionReason
                )
            )
        }
    }

    private fun handleItemPaused(intent: Intent?) {
        // Only the id extra is needed here. Without it, no event is emitted.
        intent?.getStringExtra("item-id")?.let { deletedId ->
            viewEvents.onNext(
                MyAdsFragmentEvents.AdDisabledExternally(
                    id = ItemId(deletedId)
                )
            )
        }
    }
}
