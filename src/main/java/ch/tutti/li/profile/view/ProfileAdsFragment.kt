/*
 * Shows one profile's ads in a swipe-to-refresh list and passes user actions to a presenter. In
 * onViewCreated the fragment merges its own load events, the adapter's event streams and
 * pull-to-refresh gestures into one shared stream, then builds and subscribes a presenter over a
 * repository for that profile. The presenter calls back through the view methods below to toggle
 * the spinner, fill or extend the list, show the empty message or open an ad's details.
 */
package ch.tutti.li.profile.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ch.tutti.R
import ch.tutti.api.models.shared.Item
import ch.tutti.catalog.details.DetailsActivity
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.status.StateBarProvider
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.ItemId
import ch.tutti.li.base.Contract.ViewEvents.AdLoadEvent
import ch.tutti.li.profile.Contract.ProfileAdsView
import ch.tutti.li.profile.adapter.ProfileAdsAdapter
import ch.tutti.li.profile.presenter.ProfileAdsPresenter
import ch.tutti.ui.LoadingHelper
import ch.tutti.ui.fragment.BaseFragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_swipe_recycler_view.*

class ProfileAdsFragment : BaseFragment(), ProfileAdsView {

    // Feeds the initial load request into the merged event stream; hide() keeps subscribers from
    // treating the stream as a subject.
    private val viewSubject = PublishSubject.create<ViewEvent>()
    private lateinit var adapter: ProfileAdsAdapter

    private lateinit var presenter: ch.tutti.li.profile.Contract.ProfileAdsPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created on attach rather than with the view, so the same adapter is reused if the view
        // is recreated while the fragment stays attached.
        adapter = ProfileAdsAdapter(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_swipe_recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LoadingHelper(this, listView)
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(view.context)
        listView.setHasFixedSize(true)
        val itemDecoration = DividerItemDecoration(view.context, RecyclerView.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(view.context, R.drawable.list_divider)!!)
        listView.addItemDecoration(itemDecoration)

        // share() gives all presenter subscribers one upstream subscription; without it each
        // subscriber would run Observable.create again and replace the single refresh listener on
        // refreshLayout.
        val viewEvents = Observable.merge(
            viewSubject.hide(),
            adapter.outputEvents(),
            adapter.adEvents(),
            Observable.create<Unit> { emitter -> refreshLayout.setOnRefreshListener { emitter.onNext(Unit) } }.map {
                AdLoadEvent(reload = true)
            }
        ).cast(ViewEvent::class.java).share()

        // Throws if the fragment was not built through newInstance, since the profile id argument
        // is required.
        val profileId = arguments!!.getString(KEY_PROFILE_ID)!!
        val repository = tuttiApplication.getProfileAdsRepository(profileId)
        val stateBarProvider = StateBarProvider(
            view
        )
        val schedulers = AppSchedulers()
        // The presenter field outlives a recreated view, so the previous presenter's subscriptions
        // are released before a new one replaces it.
        if (::presenter.isInitialized) presenter.unsubscribe()
        presenter = ProfileAdsPresenter(
            repository,
            this,
            stateBarProvider,
            viewEvents,
            schedulers
        )
        presenter.createSubscriptions()
        // Filter and sort are reset only on a fresh start; after a state restore they are kept.
        if (savedInstanceState == null) {
            presenter.resetFilterAndSort()
        }
        // Sent after createSubscriptions because a PublishSubject does not replay earlier events;
        // the flag is true only when there is no saved state.
        viewSubject.onNext(
            AdLoadEvent(savedInstanceState == null)
        )
    }

    override fun onDetach() {
        super.onDetach()
        // Subscriptions end here, matching the onAttach lifetime of the adapter.
        presenter.unsubscribe()
    }

    override fun showRefreshing() {
        // Safe call, because the synthetic lookup gives null when the fragment has no view.
        refreshLayout?.isRefreshing = true
    }

    override fun hideLoadingIndicator() {
        refreshLayout?.isRefreshing = false
    }

    override fun showItems(
        items: List<Item>,
        firstPosition: Int,
        oldCount: Int,
        newCount: Int,
        hasMoreItems: Boolean
    ) {
        // The adapter expects the inverted flag, true once the last page has been loaded.
        adapter.setItems(items, firstPosition, newCount, !hasMoreItems)
        emptyMessage.visibility = View.GONE
    }

    override fun appendItems(items: List<Item>, hasMoreItems: Boolean) {
        adapter.appendItems(items, !hasMoreItems)
    }

    override fun showEmptyScreen() {
        adapter.showEmptyList()
        emptyMessage.text = getString(R.string.no_ads_found_text)
        emptyMessage.visibility = View.VISIBLE
    }

    override fun selectItem(item: Item) {
        DetailsActivity.start(ItemId(item.id), this, singleItemView = true)
    }

    companion object {
        private const val KEY_PROFILE_ID = "profile_id"

        fun newInstance(profileId: String): ProfileAdsFragment {
            val fragment = ProfileAdsFragment()
            val arguments = Bundle()
            arguments.putString(KEY_PROFILE_ID, profileId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
