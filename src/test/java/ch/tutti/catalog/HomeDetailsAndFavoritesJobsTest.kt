package ch.tutti.catalog

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ch.tutti.AppStart
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.listings.ListingsTesting
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.started
import ch.tutti.messaging.MessagingTesting.texts
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.srp.ui.SearchResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Catalog jobs as the app opens them: home's last search and favourites, the filters panel's count,
 * the listing details' actions and the favourites list, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDetailsAndFavoritesJobsTest {

    companion object {
        /** The app takes the server's address as it starts, so the server runs before the first test's Application. */
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    /** The server outlives a test: what these tests change is at the seed's state before and after each. */
    @Before
    fun seedState() {
        AppStart.server.store.users.getValue("u1").favourites.apply { clear(); add("5003") }
        AppStart.server.store.listings.getValue("5008").externalPlatform = null
        AppStart.server.store.images.remove("5006-1.jpg")
    }

    @After
    fun tearDown() {
        MessagingTesting.closeScreens()
        stopKoin()
        seedState()
    }

    /** The app started from its launcher (the splash fetches the remote config), then the screen of [intent]. */
    private fun afterStart(intent: Intent): Activity {
        open(AppStart.launcherIntent())
        AppStart.awaitNextActivity()
        return open(intent)
    }

    private fun details(id: String, title: String): Activity =
        afterStart(DetailsActivity.getIntent(context, id)).also { assertTrue(awaitText(it, title).toString(), texts(it).contains(title)) }

    /** Clicks the Compose node tagged [tag] (or the clickable node around it), in the screen or its open dialog. */
    private fun clickTag(activity: Activity, tag: String) {
        MessagingTesting.layOut(activity)
        fun clickIn(node: SemanticsNode, parentClick: (() -> Boolean)?): Boolean {
            val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: parentClick
            if (onClick != null && node.config.getOrNull(SemanticsProperties.TestTag) == tag) return onClick()
            return node.children.any { clickIn(it, onClick) }
        }
        check(AppStart.composeRoots(activity.window.decorView).any { clickIn(it.semanticsOwner.unmergedRootSemanticsNode, null) }) { "nothing tagged $tag" }
        AppStart.turnLooper(200)
    }

    /** Clicks the first picture of the screen's first horizontal list (the details' gallery). */
    private fun clickFirstPicture(activity: Activity) {
        MessagingTesting.layOut(activity)
        fun firstRow(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.HorizontalScrollAxisRange) != null) node else node.children.firstNotNullOfOrNull(::firstRow)
        fun firstClick(node: SemanticsNode): (() -> Boolean)? =
            node.config.getOrNull(SemanticsActions.OnClick)?.action ?: node.children.firstNotNullOfOrNull(::firstClick)
        val click = AppStart.composeRoots(activity.window.decorView).firstNotNullOfOrNull { firstRow(it.semanticsOwner.unmergedRootSemanticsNode) }?.let(::firstClick)
        check(click?.invoke() == true) { "no picture to click" }
        AppStart.turnLooper(200)
    }

    /** Scrolls the screen's vertical lists a little further down, as a user looks for a section below. */
    private fun scrollDown(activity: Activity) {
        fun scroll(node: SemanticsNode) {
            if (node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null) node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 300f)
            node.children.forEach(::scroll)
        }
        AppStart.composeRoots(activity.window.decorView).forEach { scroll(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** The next activity the app starts (or null), turning the looper until it does. */
    private fun awaitStarted(): Intent? {
        var intent: Intent? = null
        awaitUntil { started()?.also { intent = it } != null }
        return intent
    }

    @Test
    fun `a search done shows as the last search on home`() {
        val home = open(Intent().setClassName(context, "ch.tutti.home.ui.HomeTopLevelActivity"))
        awaitText(home, "Mountain bicycle")
        val results = open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(query = Query("bicycle"))))
        awaitText(results, "City bicycle, 7 gears")
        results.finish()

        assertTrue(texts(home).toString(), awaitUntil { scrollDown(home); texts(home).containsAll(listOf("“bicycle”", "City bicycle, 7 gears")) })
    }

    @Test
    fun `the favourite star on home adds the listing to the server's favourites`() {
        val user = logIn()
        val home = open(Intent().setClassName(context, "ch.tutti.home.ui.HomeTopLevelActivity"))
        awaitText(home, "Mountain bicycle")

        click(home, "Non-favorite icon button")
        assertTrue(user.favourites.toString(), awaitUntil { "5006" in user.favourites })
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun `changing a filter updates the result count from the server`() {
        val filters = open(Intent().setClassName(context, "ch.tutti.catalog.ui.CatalogActivity"))
        assertTrue(awaitText(filters, "Show 7 ads").toString(), texts(filters).contains("Show 7 ads"))

        MessagingTesting.type(filters, "500")
        assertTrue(awaitText(filters, "Show 3 ads").toString(), texts(filters).contains("Show 3 ads"))
    }

    @Test
    fun `tapping a picture of the details opens the full-screen gallery`() {
        AppStart.server.store.images["5006-1.jpg"] = AppStart.photo
        val screen = details("5006", "Mountain bicycle")
        awaitUntil { runCatching { clickFirstPicture(screen) }.isSuccess }
        val gallery = awaitStarted()
        assertEquals("ch.tutti.gallery_preview.ui.GalleryActivity", gallery?.component?.className)
    }

    @Test
    fun `the details show the seller and open the seller's listings`() {
        val screen = details("5006", "Mountain bicycle")
        ListingsTesting.click(screen, "See all listings")
        assertTrue(texts(screen).toString(), texts(screen).contains("Velo Shop"))
        val profile = awaitStarted()
        assertEquals(ch.tutti.public_profile.ui.PublicProfileActivity::class.java.name, profile?.component?.className)
        assertTrue(profile?.extras?.keySet()?.map { profile.extras?.get(it) }.toString(), profile?.extras?.keySet()?.any { profile.extras?.get(it) == "103" } == true)
    }

    @Test
    fun `a similar listing on the details opens its own details`() {
        val screen = details("5006", "Mountain bicycle")
        ListingsTesting.click(screen, "City bicycle, 7 gears")
        val next = awaitStarted()
        assertEquals(DetailsActivity::class.java.name, next?.component?.className)
        assertEquals("5005", next?.getStringExtra("item-id"))
    }

    @Test
    fun `the favourite star on the details adds the listing on the server`() {
        val user = logIn()
        val screen = details("5006", "Mountain bicycle")
        clickTag(screen, "pdp_action_favorite")
        assertTrue(user.favourites.toString(), awaitUntil { "5006" in user.favourites })
    }

    @Test
    fun `share on the details offers the listing's link`() {
        val screen = details("5006", "Mountain bicycle")
        clickTag(screen, "pdp_toolbar_share")
        val chooser = awaitStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val send = chooser?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(send?.getStringExtra(Intent.EXTRA_TEXT).toString(), send?.getStringExtra(Intent.EXTRA_TEXT)?.contains("/go/vi/5006") == true)
    }

    @Test
    fun `the phone options call and text the seller's number from the server`() {
        val screen = details("5003", "Laptop 14 inch")
        click(screen, "Contact")
        click(screen, "Send SMS")
        val sms = awaitStarted()
        assertEquals(Intent.ACTION_SENDTO, sms?.action)
        assertEquals("smsto:0790000002", sms?.data.toString())

        click(screen, "Contact")
        click(screen, "Call")
        val call = awaitStarted()
        assertEquals(Intent.ACTION_DIAL, call?.action)
        assertEquals("tel:0790000002", call?.data.toString())
    }

    @Test
    fun `the phone options restored after a rotation close on Call instead of crashing`() {
        val screen = details("5003", "Laptop 14 inch")
        click(screen, "Contact")
        screen.recreate()
        AppStart.turnLooper(200)
        val sheet = ShadowDialog.getLatestDialog()
        var rotated = sheet.context
        while (rotated !is Activity) rotated = (rotated as ContextWrapper).baseContext
        click(rotated, "Call")
        assertFalse(sheet.isShowing)
    }

    @Test
    fun `the external platforms sheet opens the aggregated listing on its platform`() {
        AppStart.server.store.listings.getValue("5008").externalPlatform = "AutoPlatform" to "https://cars.example.com/5008"
        val screen = details("5008", "Family car, 2015")
        click(screen, "Show platforms")
        assertTrue(awaitText(screen, "Available on").toString(), texts(screen).contains("Available on"))
        click(screen, "Continue on AutoPlatform")
        val opened = awaitStarted()
        assertTrue(opened.toString(), opened?.toUri(0)?.contains("https://cars.example.com/5008") == true)
    }

    @Test
    fun `the external platforms sheet restored after a rotation closes instead of crashing`() {
        AppStart.server.store.listings.getValue("5008").externalPlatform = "AutoPlatform" to "https://cars.example.com/5008"
        val screen = details("5008", "Family car, 2015")
        click(screen, "Show platforms")
        awaitText(screen, "Available on")
        screen.recreate()
        AppStart.turnLooper(200)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun `the listing's location opens the map`() {
        val maps = android.content.ComponentName("com.example.maps", "com.example.maps.MapActivity")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, android.content.IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        }
        val screen = details("5006", "Mountain bicycle")
        ListingsTesting.click(screen, "City")
        val map = awaitStarted()
        assertEquals(Intent.ACTION_VIEW, map?.action)
        assertTrue(map?.data.toString(), map?.data.toString().startsWith("geo:0,0?q="))
    }

    @Test
    fun `a favourite opens its details and is removed from the list on the server`() {
        val user = logIn()
        val screen = afterStart(Intent().setClassName(context, "ch.tutti.favorites.ui.FavoritesActivity"))
        awaitText(screen, "Laptop 14 inch")

        click(screen, "Laptop 14 inch")
        val opened = awaitStarted()
        assertEquals(DetailsActivity::class.java.name, opened?.component?.className)
        assertEquals("5003", opened?.getStringExtra("item-id"))

        click(screen, "Delete")
        assertTrue(user.favourites.toString(), awaitUntil { "5003" !in user.favourites })
        assertTrue(awaitUntil { texts(screen).none { it == "Laptop 14 inch" } })
    }

    @Test
    fun `a home opened again after a search shows the last search's listings`() {
        awaitText(open(Intent().setClassName(context, "ch.tutti.home.ui.HomeTopLevelActivity")), "Mountain bicycle")
        awaitText(open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(query = Query("bicycle")))), "City bicycle, 7 gears")
        MessagingTesting.closeScreens() // the user leaves the app; the process and its last search stay

        val home = open(Intent().setClassName(context, "ch.tutti.home.ui.HomeTopLevelActivity"))
        // step by step: a section still loading animates without end, so the looper never idles
        assertTrue(texts(home).toString(), MessagingTesting.stepUntil { scrollDown(home); texts(home).containsAll(listOf("“bicycle”", "City bicycle, 7 gears")) })
    }
}
