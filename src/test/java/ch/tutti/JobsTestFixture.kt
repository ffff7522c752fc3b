package ch.tutti

import ch.tutti.messaging.MessagingTesting
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin

/**
 * What the job test classes share: the stand-in server answers 'active' before the class's first Application starts
 * (the app takes the server's address as it starts), and after each test its screens close and Koin stops.
 */
abstract class JobsTestFixture {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun closeApp() {
        MessagingTesting.closeScreens()
        stopKoin()
    }
}
