package ch.tutti.navigation

import android.app.Activity
import android.content.Intent
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.home.ui.HomeTopLevelActivity
import ch.tutti.srp.ui.SearchResultActivity

internal class TopLevelNavigatorImpl(private val activity: Activity) : TopLevelNavigator {

    override fun displayHome() {
        activity.startActivity(
            HomeTopLevelActivity.createIntent(activity).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        )
    }

    /** Opens search results with the same extra the launcher's LaunchIntentFactory sets. */
    override fun displayListings(searchToken: SearchToken?, query: Query?, categoryId: CategoryId?) {
        activity.startActivity(
            Intent(activity, SearchResultActivity::class.java)
                .putExtra("search-params", ListingsArgs(searchToken, query, categoryId)),
        )
    }
}
