package ch.tutti.messaging

import android.content.Intent
import android.view.View
import android.widget.EditText
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.detailsFromHome
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.srp.ui.SearchResultActivity
import ch.tutti.stubs.server.Store
import java.time.Instant
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Replying to a listing, favouring a search result and opening a saved search as the app
 * builds them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ReplyAndSearchJobsTest : JobsTestFixture() {

    private fun results(query: String) =
        open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(query = Query(query))))

    @Test
    fun `toggling a result's favourite adds it to the user's favourites on the server`() {
        val ben = logIn("ben@example.com")
        val screen = results("bicycle")
        awaitText(screen, "Mountain bicycle")

        click(screen, "Non-favorite icon button") // the first result's star, Mountain bicycle's
        assertTrue(awaitUntil { "5006" in ben.favourites })
        ben.favourites.remove("5006") // the seed's, for later tests in this JVM
    }

    @Test
    fun `replying to a listing sends the message to the seller as a conversation`() {
        val anna = logIn()
        val details = detailsFromHome("Mountain bicycle")
        click(details, "Message")
        click(details, "Is it still available?")
        awaitText(details, anna.name) // the form fills in the sender's profile before it sends
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(ch.tutti.adreply.R.id.messageBody).setText("Can I try it this weekend?")
        form.findViewById<View>(ch.tutti.adreply.R.id.sendButton).performClick()

        assertTrue(awaitUntil { AppStart.server.store.conversations.values.any { c ->
            c.listingId == "5006" && c.buyerId == anna.id && c.messages.any { it.payload == "Can I try it this weekend?" } } })
    }

    @Test
    fun `opening a saved search shows its results and marks it read on the server`() {
        val user = logIn()
        val saved = Store.SavedSearch("ss-mountain", user.id, Store.SearchSpec(query = "mountain"), false, Instant.parse("2026-12-01T00:00:00Z").epochSecond)
        AppStart.server.store.savedSearches[saved.id] = saved

        val list = open(Intent().setClassName(context, "ch.tutti.li.savedsearch.SavedSearchesActivity"))
        assertTrue(awaitText(list, "1 new").toString(), MessagingTesting.texts(list).contains("1 new"))
        click(list, "mountain")

        var next: Intent? = null
        assertTrue(awaitUntil { next = next ?: MessagingTesting.started(); next != null })
        assertTrue(saved.lastRead > saved.created)
        val results = open(next!!)
        assertTrue(awaitText(results, "Mountain bicycle").toString(), MessagingTesting.texts(results).containsAll(listOf("mountain", "Mountain bicycle")))
        AppStart.server.store.savedSearches.remove(saved.id) // the seed's list, for later tests in this JVM
    }

    @Test
    fun `reporting a listing from its details sends the report with its reason to the server`() {
        logIn()
        val details = detailsFromHome("Mountain bicycle") as androidx.fragment.app.FragmentActivity
        // the toolbar's "more" menu is a Compose popup that Robolectric can't lay out; its "Report the ad" item sends this event
        fragments(details.supportFragmentManager).filterIsInstance<ch.tutti.pdp.ui.DetailsFragment>().first()
            .viewModel.onNewEvent(ch.tutti.pdp.ui.DetailsEvent.ReportAdClicked)
        val report = open(MessagingTesting.started()!!)
        awaitText(report, "Reason")
        click(report, "Reason")
        awaitText(report, "Fraud attempt")
        click(report, "Fraud attempt")
        awaitText(report, "Send")
        click(report, "Send")

        assertTrue(awaitUntil { AppStart.server.store.reports.any { it.kind == "listing" && it.targetId == "5006" && it.fields["reason"] == "fraud" } })
        assertTrue(awaitUntil { report.isFinishing })
    }

    private fun fragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}
