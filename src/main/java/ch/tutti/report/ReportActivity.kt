/*
 * Hosts the ad-report screen. The companion start converts a listing item to its legacy form, puts
 * it in the "item" extra and launches this activity for a result from a fragment. onCreate adds
 * ReportAdFragment for that item, and setResultAndFinish hands a message back to the caller.
 */
package ch.tutti.report

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import ch.tutti.R
import ch.tutti.api.models.shared.Item
import ch.tutti.base.ActivityViewModel
import ch.tutti.extensions.toLegacy
import ch.tutti.ui.activity.BaseActivity
import ch.tutti.ui.fragment.ReportAdFragment

class ReportActivity : BaseActivity<ActivityViewModel<*>>() {
    /**
     * The value is read only on first access. requireNotNull throws if the extras or the "item"
     * entry are missing, and the cast throws if the entry is not an Item.
     */
    private val item: Item by lazy {
        requireNotNull(intent.extras?.getSerializable("item")) as Item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark_grey_24dp)

        // The fragment is added only on a fresh start, because the fragment manager restores it
        // after recreation. Replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.adsDetailContainer, ReportAdFragment.create(item))
                .commit()
        }
    }

    /**
     * The caller gets RESULT_OK with the text under the "message" key in onActivityResult for the
     * request code passed to start.
     */
    fun setResultAndFinish(message: String) {
        setResult(RESULT_OK, Intent().apply { putExtra("message", message) })
        finish()
    }

    companion object {
        fun start(fragment: Fragment, requestCode: Int, item: ch.tutti.data.model.ad.Item) {
            // If the fragment is not attached to an activity, the call does nothing and no result
            // will ever arrive.
            fragment.activity?.let {
                val intent = Intent(it, ReportActivity::class.java)
                // The item must actually be the legacy listing entity type. Any other
                // implementation makes the cast throw before the activity is launched.
                intent.putExtra("item", (item as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy())
                fragment.startActivityForResult(intent, requestCode, null)
            }
        }
    }
}
