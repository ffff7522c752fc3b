package ch.tutti.messaging

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ch.tutti.AppStart
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.type
import ch.tutti.search.suggestions.ui.SearchSuggestionsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Recent searches on the search suggestions screen (issue 8), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SuggestionsJobsTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        MessagingTesting.closeScreens()
        stopKoin()
    }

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
        fun roots(view: android.view.View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(activity.window.decorView).flatMap { collect(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Turns the main looper one task at a time until [done] holds or the time is up (loading animations keep posting frames). */
    private fun stepUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            val turn = System.currentTimeMillis() + 50
            while (System.currentTimeMillis() < turn && looper.nextScheduledTaskTime.toMillis() != 0L) looper.runOneTask()
            Thread.sleep(20)
        }
        return done()
    }
}
