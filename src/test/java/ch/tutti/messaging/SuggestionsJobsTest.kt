package ch.tutti.messaging

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.stepUntil
import ch.tutti.messaging.MessagingTesting.type
import ch.tutti.search.suggestions.ui.SearchSuggestionsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Recent searches on the search suggestions screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SuggestionsJobsTest : JobsTestFixture() {

    @Test
    fun `a chosen suggestion shows as a recent search when the suggestions screen is opened again`() {
        val screen = chooseAndReopen()
        assertTrue(stepUntil { "Delete" in descriptions(screen) })
        assertTrue(MessagingTesting.texts(screen).contains("Bicy"))
    }

    @Test
    fun `deleting a recent search removes it from the screen and from the server`() {
        val screen = chooseAndReopen()
        assertTrue(stepUntil { "Delete" in descriptions(screen) })

        click(screen, "Delete")
        assertTrue(stepUntil { "Delete" !in descriptions(screen) && "Bicy" !in MessagingTesting.texts(screen) })
        // asked again, the server has no recent search matching the term any more
        type(screen, "Bic")
        assertTrue(stepUntil { MessagingTesting.texts(screen).count { it == "Bic" } >= 2 })
        assertTrue("Delete" !in descriptions(screen))
    }

    /** Chooses the typed term within Bicycles, then opens the suggestions screen again as home does (no term). */
    private fun chooseAndReopen(): Activity {
        val first = open(Intent(context, SearchSuggestionsActivity::class.java).putExtra("SEARCH_QUERY_KEY", ""))
        type(first, "Bicy")
        stepUntil { "Bicycles" in MessagingTesting.texts(first) }
        click(first, "Bicycles")
        stepUntil { first.isFinishing }
        return open(Intent(context, SearchSuggestionsActivity::class.java))
    }

    /** Content descriptions of the screen's Compose nodes (the recent searches' delete buttons). */
    private fun descriptions(activity: Activity): List<String> {
        MessagingTesting.layOut(activity)
        fun collect(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap(::collect)
        return AppStart.composeRoots(activity.window.decorView).flatMap { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
    }
}
