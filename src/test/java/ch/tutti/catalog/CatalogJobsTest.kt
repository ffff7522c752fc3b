package ch.tutti.catalog

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.listings.ListingsTesting
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The catalog's screens as the app opens them, each against the stand-in server's seed data.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {

    @After
    fun tearDown() = stopKoin()

    private fun screen(className: String, vararg extras: Pair<String, Any>): Intent {
        return Intent().setClassName(ApplicationProvider.getApplicationContext(), className).apply {
            extras.forEach { (k, v) -> if (v is Boolean) putExtra(k, v) else putExtra(k, v.toString()) }
        }
    }

    private fun shows(intent: Intent, vararg texts: String) {
        val activity = ListingsTesting.open(intent)
        texts.forEach { text ->
            val shown = ListingsTesting.awaitText(activity, text)
            assertTrue("'$text' not shown in $shown", shown.any { it.contains(text) })
        }
    }

    @Test
    fun `home shows the featured categories and the empty-search gallery`() {
        shows(screen("ch.tutti.home.ui.HomeTopLevelActivity"), "Electronics", "Sports", "Mountain bicycle")
    }

    @Test
    fun `the category picker lists the top categories`() {
        shows(screen("ch.tutti.categories.ui.CategoriesActivity"), "Home & Garden", "Vehicles")
    }

    @Test
    fun `the filters panel shows the server's filters`() {
        shows(screen("ch.tutti.catalog.ui.CatalogActivity"), "Price", "Location")
    }

    @Test
    fun `listing details show the listing of the id`() {
        shows(screen("ch.tutti.pdp.ui.DetailsActivity", "item-id" to "5006", "single-item-view" to true), "Mountain bicycle")
    }

    @Test
    fun `favourites list the user's saved listings`() {
        val intent = screen("ch.tutti.favorites.ui.FavoritesActivity")
        ListingsTesting.logIn("anna@example.com")
        AppStart.server.store.users.getValue("u1").favourites.add("5003")
        shows(intent, "Laptop 14 inch")
    }
}
