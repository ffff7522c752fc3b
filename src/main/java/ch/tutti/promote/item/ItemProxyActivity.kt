package ch.tutti.promote.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import ch.tutti.common.toLegacy
import ch.tutti.common.toListingItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.promote.Contract
import ch.tutti.promote.domain.GetItemDetailsRx
import ch.tutti.promote.view.PromoteActivity
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Target of the "promote my ad" link: loads the listing, offers a free bump where the plan has
 * some left, else goes on to the promotion screen.
 */
class ItemProxyActivity : AppCompatActivity(), Contract.PromoteProxyView {

    private val getItemDetailsRx: GetItemDetailsRx by inject()
    private val schedulers: AppSchedulers by inject()

    private lateinit var progress: ProgressBar
    private var loading: Disposable? = null
    private var presenter: Contract.PromoteProxyPresenter? = null
    private var listing: CatalogItem.ListingItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progress = ProgressBar(this)
        setContentView(FrameLayout(this).apply { addView(progress) })
        val itemId = intent.getStringExtra(EXTRA_ITEM_ID).orEmpty()
        loading = getItemDetailsRx(itemId)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
            .subscribe({ item ->
                val ad = item.toLegacy().toListingItem().also { listing = it }
                presenter = get<Contract.PromoteProxyPresenter> { parametersOf(this, ad, SOURCE_PAGE) }
                    .also { it.createSubscriptions() }
            }, { finish() }, { finish() })
    }

    override fun onDestroy() {
        loading?.dispose()
        presenter?.unsubscribe()
        super.onDestroy()
    }

    override fun showLoadingIndicator() {
        progress.visibility = View.VISIBLE
    }

    override fun hideLoadingIndicator() {
        progress.visibility = View.GONE
    }

    override fun finishFreeBumpFlow() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun cancelFreeBumpFlow() {
        finish()
    }

    override fun proceedToRegularPromote() {
        listing?.let { startActivity(PromoteActivity.createIntent(this, it, SOURCE_PAGE)) }
        finish()
    }

    companion object {
        private const val EXTRA_ITEM_ID = "item_id"
        private const val SOURCE_PAGE = "push"

        fun getIntent(context: Context, itemId: ItemId): Intent =
            Intent(context, ItemProxyActivity::class.java).putExtra(EXTRA_ITEM_ID, itemId.value)
    }
}
