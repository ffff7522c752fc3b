package ch.tutti.promote.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import ch.tutti.R
import ch.tutti.api.models.shared.ItemDto
import ch.tutti.common.toListingItem
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.core.toPriceDashFormat

/**
 * Hosts the promotion of one listing: the product list ([PromoteStep1Fragment]), then its
 * details and payment; a completed promotion finishes with RESULT_OK.
 */
class PromoteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promote)
        if (savedInstanceState == null) {
            val promoteArgs = intent.getSerializableExtra(EXTRA_PROMOTE_ARGS) as PromoteArgs
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, PromoteStep1Fragment.create(promoteArgs))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_PROMOTE_ARGS = "promote_args"

        /** Extra of the result that carries the payment method used (Serializable). */
        const val EXTRA_PAYMENT_METHOD = "req_payment_method"

        const val REQUEST_CODE = 1604

        fun createIntent(context: Context, promoteArgs: PromoteArgs): Intent =
            Intent(context, PromoteActivity::class.java).putExtra(EXTRA_PROMOTE_ARGS, promoteArgs)

        fun createIntent(context: Context, item: CatalogItem.ListingItem, sourcePage: String): Intent =
            createIntent(context, PromoteArgs(ad = item, sourcePage = sourcePage))

        fun startPromoteActivity(activity: Activity, item: ItemDto, source: String) {
            activity.startActivityForResult(createIntent(activity, item.toListingItem(), source), REQUEST_CODE)
        }

        /**
         * Hands a finished promotion on to [activity]'s screens as the result of [requestCode], the
         * request under which they reload the promoted listing.
         */
        fun resolvePromoteResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.forEach { it.onActivityResult(requestCode, resultCode, data) }
        }

        /** Prices are in cents: 1200 gives "12.-". */
        fun showPriceInDashFormat(price: Int): String = price.toPriceDashFormat()
    }
}
