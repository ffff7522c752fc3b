package ch.tutti.consent

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ch.tutti.JobsTestFixture
import ch.tutti.TuttiApplication
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The consent SDK's category broadcast reaches the app's consent repository through the receiver
 * the Application registers at start.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentChangeTest : JobsTestFixture() {

    @Test
    fun `a targeting grant broadcast reaches the consent repository`() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<TuttiApplication>()
        val repository = GlobalContext.get().get<ConsentRepository>()
        val received = async(Dispatchers.Unconfined) { withTimeout(5_000) { repository.grantStatus.first() } }

        app.sendBroadcast(
            Intent(ConsentCategory.Targeting.categoryId)
                .setPackage(app.packageName)
                .putExtra("OTT_EVENT_STATUS", ConsentCategoryGrantStatus.Given.status),
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ConsentCategory.Targeting to ConsentCategoryGrantStatus.Given, received.await())
    }
}
