/*
 * Shows listings in a ViewPager whose pages come from DetailsPagerViewModel. In single-item mode
 * the activity asks the view model to load one item; otherwise it hands it a merged stream of view
 * events made of the start item, page swipes and load-more signals from the adapter. State
 * emissions fill the adapter and move the pager, while event and viewState emissions toggle the
 * loading overlay, show state bar messages and, after a sent reply, ask for an in-app review. In
 * paged mode, pressing back returns the visible listing's id as the result, along with any extras
 * added through updateResultIntent.
 */
package ch.tutti.catalog.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import ch.tutti.R
import ch.tutti.catalog.details.adapter.DetailsPagerAdapter
import ch.tutti.catalog.details.events.DetailViewEvent.InitialPositionEvent
import ch.tutti.catalog.details.events.DetailViewEvent.PagerSwipeEvent
import ch.tutti.catalog.details.events.ReplyMessageSent
import ch.tutti.core.logging.createLogger
import ch.tutti.core.marketing.MarketingCloudManager
import ch.tutti.ui.StateBar
import ch.tutti.core.view.events.ViewEvent
import ch.tutti.core.viewmodel.events.HideLoadingIndicator
import ch.tutti.core.viewmodel.events.ShowLoadingIndicator
import ch.tutti.core.viewmodel.events.StateBarErrorMessage
import ch.tutti.data.model.ad.ItemId
import ch.tutti.rating.ReviewViewModel
import ch.tutti.ui.base.BaseActivity
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import io.reactivex.Observable
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_details.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DetailsActivity : BaseActivity() {

    private val logger = createLogger()

    private val viewModel: DetailsPagerViewModel by viewModel()
    /**
     * Koin's inject is lazy, and rootContainer comes from synthetic view binding, so stateBar must
     * first be used after setContentView.
     */
    private val stateBar: StateBar by inject { parametersOf(rootContainer) }
    private val marketingCloudManager: MarketingCloudManager by inject()
    private val reviewManager: ReviewManager by lazy {
        ReviewManagerFactory.create(this)
    }
    /**
     * The review view model gets the same ReviewManager instance that requestReview later uses to
     * launch the flow.
     */
    private val reviewViewModel: ReviewViewModel by viewModel(parameters = {
        parametersOf(reviewManager)
    })

    /**
     * The adapter is created with the activity and shared by the swipe stream, getViewEvents, the
     * state observer and onBackPressed.
     */
    private val pagerAdapter = DetailsPagerAdapter(supportFragmentManager)

    private val duration by lazy {
        resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }

    /**
     * A missing or empty "item-id" extra is logged but not thrown, so the activity goes on with
     * ItemId("").
     */
    private val itemId by lazy {
        val id = intent.extras?.getString("item-id") ?: ""
        if (id.isEmpty()) {
            logger.error(
                "ItemId was null or empty. Calling Activity = $callingActivity",
                IllegalAccessException()
            )
        }
        ItemId(id)
    }

    /**
     * Holds the page the last swipe or state emission moved to, and becomes the old position of
     * the next PagerSwipeEvent.
     */
    private var currentSwipePosition = 0
    private val resultIntent by lazy { Intent() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView.systemUiVisibility = flags

        // Positions are dropped while the adapter is empty, so getItemId is never asked for a page
        // that does not exist. Example: moving from page 3 to page 4 emits PagerSwipeEvent(3, 4,
        // id of page 4), then currentSwipePosition becomes 4.
        val onSwipeViewEvent = Observable.create<Int> { e -> viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() { override fun onPageSelected(position: Int) = e.onNext(position) }) }
            .filter { pagerAdapter.count > 0 }
            .map {
                PagerSwipeEvent(
                    currentSwipePosition,
                    it,
                    pagerAdapter.getItemId(it)
                )
            }
            .doOnNext {
                currentSwipePosition = it.newPosition
            }
            .map { it as ViewEvent }

        // Missing extras fall back to single-item mode.
        val singleItemView = intent.extras?.getBoolean("single-item-view", true) ?: true
        if (singleItemView) {
            viewModel.loadSingleItem(itemId)
        } else {
            viewModel.init(getViewEvents(onSwipeViewEvent))
        }

        // Keeps two pages on each side of the current one alive.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = pagerAdapter

        // Observers are bound after the adapter is attached, so setCurrentItem in the state
        // observer acts on a populated pager.
        bindViewModelEvents(savedInstanceState)
    }

    private fun bindViewModelEvents(savedInstanceState: Bundle?) {
        // Captured and cleared by the state observer below, so a restored index overrides only the
        // first state.
        var savedIndex = savedInstanceState?.getInt("current-pager-index")
        viewModel.state.observe(
            this,
            Observer { state ->
                pagerAdapter.addItems(state.listings, state.totalItems)
                // A saved index wins over the state's initial position, so after a rotation the
                // pager stays on the page the user was viewing. The saved index is used for the
                // first state emission only.
                currentSwipePosition = savedIndex ?: state.initialPosition
                savedIndex = null
                viewPager.setCurrentItem(currentSwipePosition, false)
            }
        )

        // Any other event type falls through the when and is ignored.
        viewModel.events.observe(
            this,
            Observer { event ->
                when (event) {
                    is StateBarErrorMessage -> showStateBarError(event)
                    is ShowLoadingIndicator -> showLoadingIndicator()
                    is HideLoadingIndicator -> hideLoadingIndicator()
                }
            }
        )

        viewModel.viewState.observe(
            this,
            Observer { viewState ->
                when (viewState) {
                    is ReplyMessageSent -> messageReplySent()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so review info is prepared before a reply can trigger
        // requestReview.
        reviewViewModel.preWarmReview()
        marketingCloudManager.showLastInAppMessage()
    }

    override fun onPause() {
        // Paired with showLastInAppMessage in onResume, so in-app messages are held back while the
        // activity is not in the foreground.
        marketingCloudManager.delayInAppMessage()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in bindViewModelEvents on recreation.
        outState.putInt("current-pager-index", viewPager.currentItem)
    }

    override fun onBackPressed() {
        // This read defaults to false when the extra is missing, unlike the read in onCreate.
        if (!intent.getBooleanExtra("single-item-view", false)) {
            try {
                updateResultIntent(
                    "current-listing-id",
                    pagerAdapter.getItemId(viewPager.currentItem).value
                )
            } catch (exception: Exception) {
                // This catches all exceptions.
            }
            // The result also carries extras added earlier through updateResultIntent, even when
            // the id lookup above threw.
            setResult(RESULT_OK, resultIntent)
        }
        super.onBackPressed()
    }

    /**
     * Both overloads return the same lazily created Intent, so extras accumulate across calls and
     * a repeated key overwrites the earlier value.
     */
    fun updateResultIntent(key: String, value: Serializable?) = resultIntent.apply {
        putExtra(key, value)
    }

    fun updateResultIntent(resultExtras: Bundle) = resultIntent.apply {
        putExtras(resultExtras)
    }

    companion object {
        fun start(
            id: ItemId,
            fragment: Fragment,
            requestCode: Int = -1,
            singleItemView: Boolean
        ) {
            // If the fragment is not attached, activity is null and nothing starts. With the
            // default requestCode of -1, Android delivers no result back to the fragment.
            fragment.activity?.let {
                val intent = Intent(it, DetailsActivity::class.java)
                intent.putExtra("item-id", id.value)
                intent.putExtra("single-item-view", singleItemView)
                fragment.startActivityForResult(intent, requestCode, null)
            }
        }

        fun getIntent(context: Context, id: ItemId): Intent {
            return Intent(context, DetailsActivity::class.java).apply {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK. Intents built here always open in single-item mode.
                if (context !is Activity) {
                    flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra("item-id", id.value)
                putExtra("single-item-view", true)
            }
        }
    }

    private fun getViewEvents(onSwipeViewEvent: Observable<ViewEvent>): Observable<ViewEvent> {
        val initialViewEvent = Observable.just(InitialPositionEvent(itemId))
        val fetchMoreViewEvents = pagerAdapter.loadMoreEvents()
        // Each load-more signal is also turned into an InitialPositionEvent for the page on
        // screen, so the view model receives the current item's id along with the fetch.
        val resultFetched = pagerAdapter.loadMoreEvents()
            .map {
                InitialPositionEvent(pagerAdapter.getItemId(viewPager.currentItem))
            }

        // share() lets every subscriber use one subscription to the merged sources, so the pager
        // listener and the adapter streams are hooked up once.
        return Observable.merge(
            onSwipeViewEvent,
            initialViewEvent,
            fetchMoreViewEvents,
            resultFetched
        ).share()
    }

    private fun showStateBarError(message: StateBarErrorMessage) {
        // A text message takes precedence; stringResId is used only when message is null.
        message.message?.let {
            stateBar.showError(it)
        } ?: stateBar.showError(resId = message.stringResId)
    }

    private fun messageReplySent() {
        stateBar.showConfirmation(resId = R.string.reply_sent)
        requestReview()
    }

    private fun showLoadingIndicator() {
        loadingContainer.visibility = View.VISIBLE
        loadingContainer.alpha = 1f
    }

    private fun hideLoadingIndicator() {
        // Fades out over the platform's medium animation time, then hides the container; the safe
        // call covers a view that is gone by the end of the animation.
        loadingContainer.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { loadingContainer?.visibility = View.GONE }
            .start()
    }

    private fun requestReview() {
        // Waits until the activity is resumed. If obtainReviewInfo returns null, no review flow is
        // launched and nothing is recorded.
        lifecycleScope.launchWhenResumed {
            reviewViewModel.obtainReviewInfo()?.let {
                reviewManager.launchReview(this@DetailsActivity, it)
                reviewViewModel.notifyAskedForReview()
            }
        }
    }
}
