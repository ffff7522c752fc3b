package ch.tutti.messaging

import android.app.Activity
import android.content.Intent
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.common.ui.result.SearchQueryResult
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.type
import ch.tutti.search.suggestions.ui.SearchSuggestionsActivity
import ch.tutti.srp.ui.SearchResultActivity
import ch.tutti.stubs.server.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Search suggestions and saved searches as the app builds them, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest : JobsTestFixture() {

    @Test
    fun `typing shows the server's suggestions and choosing one returns its search`() {
        val screen = open(Intent(context, SearchSuggestionsActivity::class.java).putExtra("SEARCH_QUERY_KEY", ""))
        type(screen, "Bicy")

        assertTrue(awaitText(screen, "Bicycles").toString(), MessagingTesting.texts(screen).contains("Bicycles"))
        click(screen, "Bicycles")

        awaitUntil { screen.isFinishing }
        val result = shadowOf(screen).resultIntent.getParcelableExtra<SearchQueryResult>("SEARCH_QUERY_RESULT_KEY")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // the first row that shows "Bicycles" is the typed term within that category
        assertEquals(Store.SearchSpec(query = "Bicy", categoryId = "3010").token(), result?.selectedSearchToken)
    }

    @Test
    fun `the saved searches list shows the user's searches and deletes one on the server`() {
        val user = logIn()
        val saved = Store.SavedSearch("ss1", user.id, Store.SearchSpec(query = "Velo"), false, AppStart.server.store.now())
        AppStart.server.store.savedSearches[saved.id] = saved

        val screen = open(Intent().setClassName(context, "ch.tutti.li.savedsearch.SavedSearchesActivity"))
        assertTrue(awaitText(screen, "Velo").contains("Velo"))

        click(screen, "Delete")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(awaitUntil { "ss1" !in AppStart.server.store.savedSearches })
        assertTrue(awaitUntil { MessagingTesting.texts(screen).none { it == "Velo" } })
    }

    @Test
    fun `save search on the results creates the saved search on the server`() {
        val user = logIn()
        val screen = open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(query = Query("bicycle"))))
        awaitText(screen, "Mountain bicycle")

        click(screen, "Save search")
        assertTrue(awaitUntil { AppStart.server.store.savedSearches.values.any { it.userId == user.id && it.spec.query == "bicycle" } })
        assertTrue(awaitText(screen, "Search saved").contains("Search saved"))
    }
}
