/*
 * Top-level screen that hosts FavoritesFragment below a toolbar titled with the favorites string,
 * with the home and up button turned off.
 */
package ch.tutti.catalog.favorites

import android.os.Bundle

import ch.tutti.R
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity

class FavoritesTopLevelActivity : TopLevelActivity() {
    override val currentScreen: Screen.FavoriteItems = Screen.FavoriteItems

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_favorites_top_level, R.id.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.title = getString(R.string.favorites)

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.container, FavoritesFragment.newInstance())
            }.commit()
        }
    }
}
