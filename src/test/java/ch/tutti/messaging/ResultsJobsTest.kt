package ch.tutti.messaging

import android.app.Activity
import android.content.Intent
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.stepUntil
import ch.tutti.messaging.MessagingTesting.tap
import ch.tutti.messaging.MessagingTesting.texts
import ch.tutti.messaging.MessagingTesting.type
import ch.tutti.srp.ui.SearchResultActivity
import ch.tutti.stubs.server.Store
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The search results' sort and filter as the app opens them, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ResultsJobsTest : JobsTestFixture() {

    @Test
    fun `choosing cheapest first in the results' sort sheet reorders the results`() {
        val screen = electronics()
        val cheapestFirst = listings().sortedBy { it.price ?: 0 }.map { it.title }
        assertNotEquals(cheapestFirst.take(shown(screen).size), shown(screen)) // newest first is another order

        click(screen, "Sort")
        tap(screen, "Cheapest first")

        assertTrue(texts(screen).toString(), stepUntil { shows(screen, cheapestFirst) })
    }

    @Test
    @Config(qualifiers = "h800dp")
    fun `a minimum price applied in the filters narrows the results`() {
        val screen = electronics()
        val (fromMinimum, cheaper) = newestFirst(listings()).partition { (it.price ?: 0) >= 500 }
        assertTrue(shown(screen).any { title -> cheaper.any { it.title == title } }) // a cheaper one shows first
        click(screen, "Filter")
        val filters = open(MessagingTesting.started()!!)
        awaitText(filters, "Price")
        type(filters, "500") // the price's lower bound
        awaitText(filters, "Show ${fromMinimum.size} ads")
        tap(filters, "Show ${fromMinimum.size} ads")

        assertTrue(stepUntil { filters.isFinishing })
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        assertTrue(texts(screen).toString(), stepUntil { shows(screen, fromMinimum.map { it.title }) })
    }

    /** The active listings of the electronics category (and its subcategories) the server holds now. */
    private fun listings() = AppStart.server.store.let { store -> store.listings.values.filter { it.state == "active" && it.categoryId in store.categoryTree("1000") } }

    /** Newest first; listings of the same second in the server's order (the later stored first). */
    private fun newestFirst(listings: List<Store.Listing>) = listings.sortedBy { it.created }.reversed()

    /** The results screen of the electronics category, once it shows the listings newest first. */
    private fun electronics(): Activity {
        val screen = open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(categoryId = CategoryId("1000"))))
        assertTrue(texts(screen).toString(), stepUntil { shows(screen, newestFirst(listings()).map { it.title }) })
        return screen
    }

    /** The titles of the category's listings that the screen shows, in its order. */
    private fun shown(screen: Activity): List<String> = listings().map { it.title }.toSet().let { titles -> texts(screen).filter { it in titles } }

    /** Whether the screen shows listings, and those it shows are the first of [titles] in that order. */
    private fun shows(screen: Activity, titles: List<String>) = shown(screen).let { it.isNotEmpty() && it == titles.take(it.size) }
}
