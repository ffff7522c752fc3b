package ch.tutti.shell

import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import com.emarsys.Emarsys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Marketing (the Emarsys stand-in) gets the app's set-up and contact only once the user consents. */
@RunWith(RobolectricTestRunner::class)
class MarketingJobsTest : JobsTestFixture() {

    /** The SDK is one a process; each test's Application is a fresh start, so is the SDK. */
    @Before
    fun freshSdk() {
        Emarsys.config = null
        Emarsys.contactFields.clear()
    }

    @Test
    fun `accepting the consent banner sets marketing up with the logged-in user as contact, before it nothing`() {
        val user = logIn()
        open(AppStart.launcherIntent())
        val home = open(AppStart.awaitNextActivity() ?: error("the app opened no screen"))
        awaitText(home, "Your privacy")
        assertNull(Emarsys.config)
        assertTrue(Emarsys.contactFields.isEmpty())

        click(home, "Accept all")

        assertTrue(awaitUntil { Emarsys.contactFields[1714] == user.publicAccountId }) // the public account id field
        assertSame(context, Emarsys.config!!.application)
        assertEquals("EMARSYS_APPLICATION_CODE", Emarsys.config!!.applicationCode)
    }
}
