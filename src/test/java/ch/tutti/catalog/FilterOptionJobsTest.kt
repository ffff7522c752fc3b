package ch.tutti.catalog

import android.app.Activity
import android.content.Intent
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.stepUntil
import ch.tutti.messaging.MessagingTesting.tap
import ch.tutti.messaging.MessagingTesting.texts
import ch.tutti.srp.ui.SearchResultActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A select filter's option picked in the filters, against the stand-in server's sports filters. */
@RunWith(RobolectricTestRunner::class)
class FilterOptionJobsTest : JobsTestFixture() {

    @Test
    @Config(qualifiers = "h1000dp")
    fun `picking an option in the filters updates the count from the server and Apply shows only the listings that match`() {
        val sports = AppStart.server.store.let { store -> store.listings.values.filter { it.state == "active" && it.categoryId in store.categoryTree("3000") } }
        val (used, others) = sports.partition { it.fields["condition"] == "used" }
        assertTrue(used.isNotEmpty() && others.isNotEmpty())
        val screen = open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(categoryId = CategoryId("3000"))))
        assertTrue(texts(screen).toString(), stepUntil { texts(screen).containsAll(sports.map { it.title }) })
        click(screen, "Filter")
        val filters = open(MessagingTesting.started()!!)
        fun showAds(count: Int) = context.getString(ch.tutti.catalog.R.string.show_ads, count)
        assertTrue(awaitText(filters, showAds(sports.size)).toString(), texts(filters).containsAll(listOf("Condition", "Delivery possible", showAds(sports.size))))

        click(filters, "Show modal!") // the Condition select's field opens its options
        awaitText(filters, "Used")
        tap(filters, "Used") // the count's update runs a loading animation
        assertTrue(texts(filters).toString(), stepUntil { texts(filters).contains(showAds(used.size)) })
        tap(filters, showAds(used.size))

        assertTrue(stepUntil { filters.isFinishing })
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        assertTrue(texts(screen).toString(), stepUntil { texts(screen).let { shown -> shown.containsAll(used.map { it.title }) && others.none { it.title in shown } } })
    }
}
