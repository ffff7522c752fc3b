package ch.tutti.li.savedsearch

import android.app.Activity
import android.content.Intent
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.saved_searches.ui.SavedSearchesNavigator
import ch.tutti.srp.ui.SearchResultActivity

/**
 * Opens a saved search in the search results (extra "search-params", as the launcher does).
 */
class SavedSearchesNavigatorImpl : SavedSearchesNavigator {
    override fun openLi(activity: Activity, searchToken: SearchToken) {
        activity.startActivity(
            Intent(activity, SearchResultActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .putExtra("search-params", ListingsArgs(searchToken = searchToken)),
        )
    }
}
