package ch.tutti.pdp.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.pdp.R
import ch.tutti.ui.StateBar
import ch.tutti.ui.viewmodel.collectEffect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Hosts the listing details pages ([DetailsFragment]) in a pager. In single-item view only the
 * starting listing is shown; otherwise the pages follow the current search results.
 */
class DetailsActivity : AppCompatActivity() {

    private val viewModel: DetailsPagerViewModel by viewModel()
    private val stateBar: StateBar by inject { parametersOf(findViewById<View>(R.id.rootContainer)) }

    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: DetailsPagerAdapter
    private val resultIntent by lazy { Intent() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdp_details)
        viewPager = findViewById(R.id.viewPager)
        pagerAdapter = DetailsPagerAdapter(supportFragmentManager) {
            viewModel.onNewEvent(DetailsPagerEvent.LoadMoreListings)
        }
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.onNewEvent(DetailsPagerEvent.Swipe(position))
            }
        })

        lifecycleScope.launch {
            viewModel.viewState.collect { state ->
                pagerAdapter.addItems(state.pagesInfo.orEmpty(), state.totalItems)
                state.currentPosition?.takeIf { it >= 0 && it != viewPager.currentItem }?.let {
                    viewPager.setCurrentItem(it, false)
                }
            }
        }
        viewModel.viewEffects.collectEffect(this) { handleEffect(it) }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In pager mode the caller learns which listing was shown last.
                if (!intent.getBooleanExtra("single-item-view", true)) {
                    viewModel.currentState.pagesInfo?.getOrNull(viewPager.currentItem)?.let {
                        resultIntent.putExtra("current-listing-id", it.id.value)
                    }
                    setResult(RESULT_OK, resultIntent)
                }
                finish()
            }
        })
    }

    private fun handleEffect(effect: DetailsPagerEffect) {
        when (effect) {
            DetailsPagerEffect.ShowNoInternet -> stateBar.showError(resId = R.string.no_internet_connection)
            DetailsPagerEffect.ShowMissingItemId -> finish()
            is DetailsPagerEffect.ShowStateBarErrorMessage ->
                stateBar.showError(string = effect.message.orEmpty(), resId = effect.stringResId, actionResId = effect.actionResId)
            DetailsPagerEffect.ShowReplySent -> stateBar.showConfirmation(resId = R.string.reply_sent)
        }
    }

    fun updateResultIntent(resultExtras: Bundle): Intent = resultIntent.apply {
        putExtras(resultExtras)
    }

    companion object {
        fun getIntent(context: Context, id: String): Intent = createIntent(context, id, singleItemView = true, isPromotionStarted = false)

        fun getIntent(context: Context, id: ItemId): Intent = getIntent(context, id.value)

        /**
         * A deep-linked listing stands alone (and may start promoting); other callers page through
         * the current search results.
         */
        fun getIntent(context: Context, id: String, isPromotionStarted: Boolean, isFromDeepLink: Boolean): Intent =
            createIntent(context, id, singleItemView = isFromDeepLink, isPromotionStarted = isPromotionStarted)

        fun getIntent(context: Context, id: ItemId, isPromotionStarted: Boolean, isFromDeepLink: Boolean): Intent =
            getIntent(context, id.value, isPromotionStarted, isFromDeepLink)

        fun start(id: ItemId, fragment: Fragment, requestCode: Int = -1, singleItemView: Boolean) {
            fragment.activity?.let {
                fragment.startActivityForResult(createIntent(it, id.value, singleItemView, false), requestCode)
            }
        }

        private fun createIntent(context: Context, id: String, singleItemView: Boolean, isPromotionStarted: Boolean) =
            Intent(context, DetailsActivity::class.java).apply {
                if (context !is Activity) {
                    flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra("item-id", id)
                putExtra("single-item-view", singleItemView)
                putExtra("start-promoting", isPromotionStarted)
            }
    }
}
