/*
 * Hosts the listings screen in a single fragment container. It reads an optional serialized Search
 * from the launching intent and passes it to the filter and saved-search view models, both on
 * creation and when a new intent arrives. On creation it also sets up notification channels and
 * starts push registration through its own view model. Back presses go to the hosted fragment
 * first.
 */
package ch.tutti.catalog.listings

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import ch.tutti.R
import ch.tutti.catalog.savedsearch.CreateSavedSearchViewModel
import ch.tutti.data.model.search.Search
import ch.tutti.navigation.Screen
import ch.tutti.navigation.TopLevelActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ListingsActivity : TopLevelActivity() {

    companion object {}

    override val currentScreen: Screen
        get() = Screen.Catalog

    /**
     * The activity itself is passed as a parameter to the view model's factory.
     */
    private val viewModel: ListingsActivityViewModel by viewModel { parametersOf(this) }

    private val filterViewModel: ListingsFilterViewModel by viewModel()
    private val createSavedSearchViewModel: CreateSavedSearchViewModel by viewModel()

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A missing extra gives null, and that null is still passed on to both view models.
        val search = intent.getSerializableExtra("saved-search") as Search?

        filterViewModel.search(search)
        createSavedSearchViewModel.search(search)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_listings, 2131361973)

        val search = intent.getSerializableExtra("saved-search") as Search?

        filterViewModel.search(search)
        createSavedSearchViewModel.search(search)

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, so replacing it again would throw away its state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.fragment_container_catalog, ListingsFragment.newInstance())
            }
        }

        viewModel.setupNotificationChannels()
        viewModel.registerForPushNotifications()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 3 triggers a search with no argument, whatever resultCode
        // says.
        if (requestCode == 3) {
            createSavedSearchViewModel.search()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container_catalog) as ListingsFragment?
        if (fragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
