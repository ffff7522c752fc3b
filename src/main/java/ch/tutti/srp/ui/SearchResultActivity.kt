package ch.tutti.srp.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.srp.R

/**
 * Hosts [SearchResultsFragment]; the launcher and the top-level navigator pass the search under
 * the extra "search-params", the fragment reads it as its argument "listings-args".
 */
class SearchResultActivity : TopLevelActivity() {

    override val currentScreen: Screen = Screen.Catalog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listings, R.id.root)
        if (savedInstanceState == null) {
            showResults(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.hasExtra(SEARCH_PARAMS_KEY)) {
            showResults(intent)
        }
    }

    private fun showResults(intent: Intent) {
        supportFragmentManager.commit {
            replace(R.id.root, SearchResultsFragment.newInstance(intent.getParcelableExtra<ListingsArgs>(SEARCH_PARAMS_KEY)))
        }
    }

    companion object {
        private const val SEARCH_PARAMS_KEY = "search-params"
    }
}
