/*
 * Contract the fragment uses to open a saved search from its token.
 */
package ch.tutti.saved_searches.ui

import android.app.Activity
import ch.tutti.common_domain.entities.search.SearchToken

interface SavedSearchesNavigator {
    fun openLi(activity: Activity, searchToken: SearchToken)
}
