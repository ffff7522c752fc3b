package ch.tutti.data

import ch.tutti.JobsTestFixture
import ch.tutti.core.date.Clock
import ch.tutti.data.db.entities.SearchHistoryDao
import ch.tutti.data.db.entities.SearchHistoryEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Search history (Room) and the app clock, as the app's Koin graph builds them.
 */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryAndClockTest : JobsTestFixture() {

    @Test
    fun searchHistoryKeepsTheNewestMatchesOnce() = runBlocking(Dispatchers.IO) {
        // Room refuses the main thread; the app's callers run on the io scheduler too.
        val dao = GlobalContext.get().get<SearchHistoryDao>()
        dao.insert(SearchHistoryEntry("bike", 3, 1_000))
        dao.insert(SearchHistoryEntry("bike helmet", 5, 2_000))
        dao.insert(SearchHistoryEntry("bike", 4, 3_000))

        assertEquals(listOf("bike", "bike helmet"), dao.getLastBatchMatchingQuery("bike%").map { it.searchTerm })
        assertEquals(1, dao.deleteOldestEntry())
        assertEquals(listOf(SearchHistoryEntry("bike", 4, 3_000)), dao.getLastBatchMatchingQuery("%"))
    }

    @Test
    fun clockFollowsTheWallClock() {
        val clock = GlobalContext.get().get<Clock>()
        val first = clock.now()
        Thread.sleep(20)
        assertTrue(clock.now() > first)
    }
}
