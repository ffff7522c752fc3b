/*
 * Opens the saved searches screen as a top-level navigation destination and places the saved
 * searches fragment into its container once.
 */
package ch.tutti.li.savedsearch

import android.os.Bundle

import ch.tutti.R
import ch.tutti.li.savedsearch.view.SavedSearchesFragment
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity

/**
 * Top level activity for the saved searches screen, hosting [SavedSearchesFragment].
 */
class SavedSearchesTopLevelActivity : TopLevelActivity() {

    override val currentScreen = Screen.SavedSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_searches_top_level, R.id.root)
        // Only on first creation; after a restore the fragment manager re-adds the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(
                R.id.container,
                SavedSearchesFragment()
            )
            fragmentTransaction.commit()
        }
    }
}
