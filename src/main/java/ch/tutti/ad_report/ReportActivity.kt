package ch.tutti.ad_report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo

/** Hosts the report-a-listing form; returns the server's thank-you text under "message". */
class ReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.host })
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.report_ad_graph, bundleOf(ReportAdFragment.ARG_ITEM to intent.getParcelableExtra<ItemWithReplyInfo>(EXTRA_ITEM)))
            supportFragmentManager.beginTransaction()
                .replace(R.id.host, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }

    fun setResultAndFinish(message: String) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_MESSAGE, message))
        finish()
    }

    companion object {
        private const val EXTRA_ITEM = "item"
        private const val EXTRA_MESSAGE = "message"

        fun createIntent(context: Context, item: ItemWithReplyInfo): Intent =
            Intent(context, ReportActivity::class.java).putExtra(EXTRA_ITEM, item as android.os.Parcelable)
    }
}
