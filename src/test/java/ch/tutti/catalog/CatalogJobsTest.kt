package ch.tutti.catalog

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.catalog.ui.localities.SelectLocalitiesScreenState
import ch.tutti.catalog.ui.localities.SelectLocalitiesScreenViewModel
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.SearchPlacementsArguments
import ch.tutti.common_domain.entities.SearchSortArguments
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.listings.ListingsTesting
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertFalse
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The catalog's screens as the app opens them, each against the stand-in server's seed data.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {

    companion object {
        /** Runs in the sandbox before the first test's Application, so the app's clients are built against the stand-in server. */
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * Compose's main-thread dispatcher is one for the JVM: a screen left open keeps a frame of it pending, which
     * Robolectric's looper reset drops, and later tests' screens would never recompose. So the screens close first.
     */
    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        ListingsTesting.settle(300)
        stopKoin()
    }

    private fun screen(className: String, vararg extras: Pair<String, Any>): Intent {
        return Intent().setClassName(ApplicationProvider.getApplicationContext(), className).apply {
            extras.forEach { (k, v) -> if (v is Boolean) putExtra(k, v) else putExtra(k, v.toString()) }
        }
    }

    private fun shows(intent: Intent, vararg texts: String) {
        AppStart.setStatus("active")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()
        ListingsTesting.settle(3_000)
        texts.forEach { text ->
            val end = System.currentTimeMillis() + 10_000
            var shown = laidOutTexts(activity)
            while (shown.none { it.contains(text) } && System.currentTimeMillis() < end) {
                ListingsTesting.settle(70)
                shown = laidOutTexts(activity)
            }
            assertTrue("'$text' not shown in $shown", shown.any { it.contains(text) })
        }
    }

    /** Robolectric draws nothing, so Compose lays out (and lazy lists compose their rows) only when asked. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun laidOutTexts(activity: Activity): List<String> {
        AppStart.composeRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return AppStart.visibleTexts(activity)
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
    @Config(qualifiers = "h800dp")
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

    @Test
    fun `searching by a query lists the matching listings`() = runBlocking {
        AppStart.setStatus("active")
        val repository = ListingsTesting.koin<ListingsRepository>()
        repository.search(
            "bicycle", null, null,
            SearchSortArguments.DEFAULT_SORT_ARGUMENTS,
            SearchPlacementsArguments(includePlacements = false),
        ).getOrThrow()
        val titles = repository.searchResultListings.first()!!.list.filterIsInstance<CatalogItem.ListingItem>().map { it.title }
        assertTrue(titles.toString(), "Mountain bicycle" in titles && "City bicycle, 7 gears" in titles && "Laptop 14 inch" !in titles)
    }

    @Test
    fun `a listing's details can be written to a stream`() = runBlocking {
        val details = ListingsTesting.koin<ListingsRepository>().getListingDetails(ItemId("5006")).getOrThrow()
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(details) // as a Bundle's putSerializable writes it
    }

    @Test
    fun `the locality picker suggests the places of the typed name`() {
        AppStart.setStatus("active")
        val viewModel = GlobalContext.get().get<SelectLocalitiesScreenViewModel> { parametersOf(emptyList<Locality>(), 5) }
        viewModel.onSearchLocalities("Winter")
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.screenState.value !is SelectLocalitiesScreenState.SearchResult && System.currentTimeMillis() < end) ListingsTesting.settle(100)
        val names = (viewModel.screenState.value as? SelectLocalitiesScreenState.SearchResult)?.suggestedLocalities?.map { it.name }
        assertTrue(names.toString(), names == listOf("Winterthur"))
    }

    @Test
    fun `a listing is added to the favourites and removed again`() = runBlocking {
        ListingsTesting.logIn("anna@example.com")
        val favourites = AppStart.server.store.users.getValue("u1").favourites
        val repository = ListingsTesting.koin<FavoritesRepository>()
        repository.addFavorite("5006").getOrThrow()
        assertTrue(favourites.toString(), "5006" in favourites)
        repository.removeFavorite("5006").getOrThrow()
        assertFalse(favourites.toString(), "5006" in favourites)
    }
}
