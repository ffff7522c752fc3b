package ch.tutti.ad_insertion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.ad_insertion.databinding.ActivityAdInsertionBinding

/**
 * Creates a listing, or edits the one named by [EXTRA_AD_ID]; the graph runs form, promotion
 * choice and the "ad saved" screen, which finishes with RESULT_OK.
 */
class AdInsertionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAdInsertionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val navHost = createNavHost(intent.getStringExtra(EXTRA_AD_ID), intent.getStringArrayExtra(EXTRA_IMAGES))
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commit()
        }
    }

    companion object {
        /** Start arguments of the form: AdInsertionViewModel reads them from its saved state. */
        const val EXTRA_AD_ID = "ad_id"
        const val EXTRA_IMAGES = "images"

        fun createIntent(context: Context, itemId: String? = null, images: Array<String>? = null): Intent =
            Intent(context, AdInsertionActivity::class.java)
                .putExtra(EXTRA_AD_ID, itemId)
                .putExtra(EXTRA_IMAGES, images)

        internal fun createNavHost(adId: String?, images: Array<String>?): NavHostFragment =
            NavHostFragment.create(R.navigation.ad_insertion_nav_graph, bundleOf(EXTRA_AD_ID to adId, EXTRA_IMAGES to images))
    }
}
