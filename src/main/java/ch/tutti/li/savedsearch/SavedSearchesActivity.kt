package ch.tutti.li.savedsearch

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import ch.tutti.R
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity
import ch.tutti.saved_searches.ui.SavedSearchesFragment
import ch.tutti.ui.components.require_login.RequireLoginFragment
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The saved searches, opened from the account tab and links (not on the bar): the list for a
 * signed-in user, the login-required screen for a guest.
 */
class SavedSearchesActivity : TopLevelActivity() {

    override val currentScreen: Screen = Screen.SavedSearch

    private val viewModel: SavedSearchesActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_searches, R.id.host)
        lifecycleScope.launch {
            viewModel.isLoggedIn.filterNotNull().distinctUntilChanged().collect { loggedIn ->
                val fragment = if (loggedIn) {
                    SavedSearchesFragment()
                } else {
                    RequireLoginFragment.newInstance(
                        toolbarTitle = getString(R.string.saved_searches),
                        title = getString(R.string.saved_searches_login_required),
                        imageRes = R.drawable.ic_login_required,
                    )
                }
                supportFragmentManager.beginTransaction().replace(R.id.host, fragment).commit()
            }
        }
    }
}
