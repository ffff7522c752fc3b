/*
 * Declares navigation entry points that each take a Context and an ActivityResultLauncher<Intent>,
 * so any result comes back through the caller's launcher; the key and code properties let callers
 * read those results.
 */
package ch.tutti.srp.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher

public interface SrpNavigator {
    public fun openPdp(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        itemId: String,
    )

    public fun openLogin(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        resultBundle: Bundle,
    )

    public fun openFilters(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
    )

    public fun openSearchSuggestions(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        currentQuery: String,
    )

    /**
     * Implementations supply these names and codes, so callers match returned Intents against them
     * rather than fixed constants.
     */
    public val searchQueryResultKey: String
    public val pdpDeletedReasonKey: String
    public val pdpDeletedResultCode: Int
    public val pdpListingIdKey: String
}
