/*
 * Shows the query-entry screen by adding a SearchQueryFragment, seeded with the intent's active
 * query, to its container on first creation.
 */
package ch.tutti.catalog.listings.query

import android.os.Bundle
import ch.tutti.R
import ch.tutti.ui.base.BaseActivity

class SearchQueryActivity : BaseActivity() {

    companion object {
        const val ACTIVE_QUERY = "active-query"
        const val SEARCH_QUERY_RESULT = "search-query-result"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_query)

        // Skipped after recreation, since the fragment manager restores the existing fragment and
        // adding again would duplicate it.
        if (savedInstanceState == null) {
            val activeQuery = intent.getStringExtra(ACTIVE_QUERY) ?: ""
            supportFragmentManager.beginTransaction().add(
                R.id.fragmentContainer,
                SearchQueryFragment.newInstance(activeQuery)
            ).commit()
        }
    }
}
