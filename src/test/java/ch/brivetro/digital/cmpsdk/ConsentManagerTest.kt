package ch.brivetro.digital.cmpsdk

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import ch.tutti.stubs.server.SdkRoutes
import ch.tutti.stubs.server.StandInServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The cmpsdk's public calls against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentManagerTest {

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun `initialize posts the consent state and the downloaded config applies`() {
        ConsentManager.initialize(app, "${server.sdkUrl}/cmp/gvl.json") {}
        assertTrue(ConsentManager.isSdkInitialized)
        // the consent state is posted once, on the first initialize
        await("consent post") { SdkRoutes.consents.isNotEmpty() }
        assertEquals("Android", SdkRoutes.consents.last()["platform"])

        var config: Map<String, Any>? = null
        ConsentManager.downloadConfig("${server.sdkUrl}/cmp/config.json") { downloaded, _ -> config = downloaded }
        await("config") { config != null }
        assertTrue(ConsentManager.gdpr)
        assertTrue(ConsentManager.rejectAllButton)
    }

    @Test
    fun `consent queries read the stored IAB values`() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("IABTCF_PurposeConsents", "101")
            .putString("IABTCF_VendorConsents", "0".repeat(579) + "1")
            .commit()
        ConsentManager.initialize(app, "${server.sdkUrl}/cmp/gvl.json") {}
        assertTrue(ConsentManager.hasPurposeConsent(1))
        assertFalse(ConsentManager.hasPurposeConsent(2))
        assertTrue(ConsentManager.hasVendorConsent(580))
        assertFalse(ConsentManager.hasVendorConsent(828))
    }

    @Test
    fun `the stored consent string is read back, and reset clears it and posts again`() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_TCString", "CPtcString").commit()
        ConsentManager.initialize(app, "${server.sdkUrl}/cmp/gvl.json") {}
        assertEquals("CPtcString", ConsentManager.consentString)
        await("first consent post") { SdkRoutes.consents.any { it["tcString"] == "CPtcString" } }
        val posted = SdkRoutes.consents.size
        ConsentManager.reset()
        assertEquals("", ConsentManager.consentString)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("IABTCF_CmpSdkID"))
        await("consent post after reset") { SdkRoutes.consents.size > posted }
        assertEquals("", SdkRoutes.consents.last()["tcString"])
    }

    @Test
    fun `the consent dialog opens while no consent was given`() {
        ConsentManager.initialize(app, "${server.sdkUrl}/cmp/gvl.json") {}
        var config: Map<String, Any>? = null
        ConsentManager.downloadConfig("${server.sdkUrl}/cmp/config.json") { downloaded, _ -> config = downloaded }
        await("config") { config != null }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ConsentDialogFragment.showPreferenceViewIfNeeded(activity, "consent")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(dialog)
        assertTrue(dialog!!.dialog!!.isShowing)
    }
}
