package ch.tutti

import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The app starts from its launcher under its Application and the splash routes by the backend's
 * status answer.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        /** The app takes the server's address as it starts, so the server runs before the first test's Application. */
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun `status active opens the home screen`() {
        AppStart.setStatus("active")
        assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is TuttiApplication)
        val launcher = AppStart.launcherIntent()
        assertEquals("ch.tutti.splash.ui.SplashActivity", launcher.component?.className)

        AppStart.launch(launcher)

        assertEquals("ch.tutti.home.ui.HomeTopLevelActivity", AppStart.awaitNextActivity()?.component?.className)
    }

    @Test
    fun `maintenance answer opens the maintenance screen`() {
        AppStart.setStatus("maintenance")

        AppStart.launch()

        val next = AppStart.awaitNextActivity()
        assertEquals("ch.tutti.maintenace.MaintenanceModeActivity", next?.component?.className)
        assertTrue(AppStart.server.requests.any { it.endsWith("/status.json") })
    }
}
