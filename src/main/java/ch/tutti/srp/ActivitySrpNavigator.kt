/*
 * Implements SrpNavigator by starting the login, details, filter catalog and search suggestion
 * activities through launchers that the caller registers, so each result returns to that caller.
 * The overridden key and result-code fields name the extras and code that the caller checks in
 * those results.
 */
package ch.tutti.srp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.catalog.ui.CatalogActivity
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.search.suggestions.ui.SearchSuggestionsActivity
import ch.tutti.srp.ui.SrpNavigator

class ActivitySrpNavigator : SrpNavigator {
    override val pdpDeletedResultCode = 11
    override val pdpDeletedReasonKey: String = "deletion-id"
    override val pdpListingIdKey: String = "current-listing-id"
    override val searchQueryResultKey: String = "SEARCH_QUERY_RESULT_KEY"

    override fun openLogin(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        resultBundle: Bundle,
    ) {
        launcher.launch(AuthenticationActivity.createLoginIntent(context, null, resultBundle, false))
    }

    override fun openPdp(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        itemId: String,
    ) {
        launcher.launch(DetailsActivity.getIntent(context, itemId, false, false))
    }

    override fun openFilters(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
    ) {
        // No extras are sent; the catalog starts with only the context.
        launcher.launch(Intent(context, CatalogActivity::class.java))
    }

    override fun openSearchSuggestions(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        currentQuery: String,
    ) {
        val intent = Intent(context, SearchSuggestionsActivity::class.java)
        // The outgoing query uses this literal key, separate from searchQueryResultKey above.
        intent.putExtra("SEARCH_QUERY_KEY", currentQuery)
        launcher.launch(intent)
    }
}
