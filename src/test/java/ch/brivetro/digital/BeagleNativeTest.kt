@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ch.brivetro.digital

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import ch.brivetro.digital.audience.AudienceProvider
import ch.brivetro.digital.managers.BeagleNativePreferenceManager
import ch.brivetro.digital.privacy.BeagleNativePrivacyWebFragment
import ch.brivetro.digital.settings.SettingsActivity
import ch.brivetro.digital.utils.DeviceInfoUtil
import ch.tutti.AppStart
import ch.tutti.stubs.server.SdkRoutes
import ch.tutti.stubs.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** BeagleNative's jobs against the stand-in server (settings, event batches, audiences). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BeagleNativeTest {

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // the JVM's one server: the SDK keeps the settings host it loaded for the later test classes
            server = AppStart.server.also { it.setSystemProperties() }
        }
    }

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun sent(messageType: String) = SdkRoutes.events.filter { it["messageType"] == messageType }

    @Before
    fun initialize() {
        // Robolectric's WallpaperManager fails to load (NoClassDefFoundError) the first time the
        // device info is collected; collecting it once here leaves the SDK's cached copy for initSdk.
        runCatching { DeviceInfoUtil.getDeviceInfo(app) }
        BeagleNative.initialize(app, "tutti")
        BeagleNative.optIn()
        await("settings") { BeagleNative.getEndpointUrl(BeagleNative.SDK_DEFAULT_ENDPOINT) != null }
    }

    @Test
    fun `initialize loads the settings from the configured host and sends initSdk`() {
        assertEquals("${server.sdkUrl}/events/{topic}", BeagleNative.getEndpointUrl(BeagleNative.SDK_DEFAULT_ENDPOINT))
        assertTrue(server.requests.contains("GET /sdk/mobile/settings/tutti-android/sdk.json"))
        // initSdk goes out once the advertising id fetch ends, then waits in the queue for a flush
        await("initSdk") { BeagleNative.flush(); sent("initSdk").isNotEmpty() }
        assertEquals("tutti-android", sent("initSdk").first()["appId"])
    }

    @Test
    fun `tracked events are queued and sent together on flush`() {
        val batchesBefore = server.requests.count { it == "POST /sdk/events/search" }
        repeat(3) { BeagleNative.getEventTracker().trackEvent("search", mapOf<String, Any>("query" to "bike $it")) }
        BeagleNative.flush()
        await("3 search events") { sent("search").size == 3 }
        assertEquals(batchesBefore + 1, server.requests.count { it == "POST /sdk/events/search" })
        @Suppress("UNCHECKED_CAST")
        assertEquals("bike 1", (sent("search")[1]["messageData"] as Map<String, Any?>)["query"])
    }

    @Test
    fun `leaving a resumed screen sends screenActive with its time`() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        Thread.sleep(1100)
        controller.pause()
        Thread.sleep(200)
        BeagleNative.flush()
        await("screenActive") { sent("screenActive").isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        assertEquals("Activity", (sent("screenActive").last()["messageData"] as Map<String, Any?>)["screenActive"])
    }

    @Test
    fun `the app coming to the foreground and leaving it sends appActivated and appDeactivated`() {
        // what the manifest's androidx.startup provider does before the Application starts (Robolectric runs no providers)
        ProcessLifecycleOwner.init(app)
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // the process lifecycle reports ON_STOP 700 ms after the last activity stops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        await("appDeactivated") { sent("appDeactivated").isNotEmpty() }
        assertTrue(sent("appActivated").isNotEmpty())
    }

    @Test
    fun `login sends loggedIn with the user id and logout drops it`() {
        BeagleNative.setLoggedInUserId("user-7", true)
        BeagleNative.flush()
        await("loggedIn") { sent("loggedIn").isNotEmpty() }
        assertEquals("user-7", sent("loggedIn").last()["userId"])

        BeagleNative.logout()
        assertNull(BeagleNative.getLoggedInUserId())
    }

    @Test
    fun `opting out sends optOut and stops tracking, opting in resumes it`() {
        BeagleNative.optOut()
        await("optOut") { sent("optOut").isNotEmpty() }
        assertTrue(BeagleNative.isOptedOut())
        assertFalse(BeagleNative.canTrack())

        BeagleNative.optIn()
        assertFalse(BeagleNative.isOptedOut())
        assertTrue(BeagleNative.canTrack())
    }

    @Test
    fun `audiences come from the audiences rpc for the user`() {
        BeagleNative.clearAudienceCache()
        BeagleNative.setLoggedInUserId("user-9", true)
        BeagleNative.flush()
        await("loggedIn of user-9") { sent("loggedIn").any { it["userId"] == "user-9" } }
        var result: Map<String, Any>? = null
        BeagleNative.getAudiences("user-9", object : AudienceProvider.AudienceCallback {
            override fun onResponse(audiences: Map<String, Any>) {
                result = audiences
            }
        })
        await("audiences") { result != null }
        assertTrue((result!!["audiences"] as List<*>).contains("loggedIn"))
    }

    @Test
    fun `an opened resource's timer, stopped and started again, sends its time spent for each stop`() {
        fun sentFor(id: String) = sent("openResource").count { (it["messageData"] as Map<*, *>)["resourceId"] == id }
        BeagleNative.openResource("article", "article-12", mapOf())
        BeagleNative.stopResourceTimeSpentTimer()
        await("the first time spent") { BeagleNative.flush(); sentFor("article-12") == 1 }

        BeagleNative.startResourceTimeSpentTimer()
        BeagleNative.stopResourceTimeSpentTimer()
        await("the time spent after the new start") { BeagleNative.flush(); sentFor("article-12") == 2 }
    }

    @Test
    fun `the privacy page opens in a dialog with its web view`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BeagleNative.showPrivacyWebView(activity.supportFragmentManager, "${server.sdkUrl}/privacy", "optout", null)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("PRIVACY_DIALOG_TAG") as BeagleNativePrivacyWebFragment
        assertTrue(fragment.dialog!!.isShowing)
    }

    @Test
    fun `the privacy page opens with every cookie saved at the opt-out`() {
        BeagleNativePreferenceManager.getInstance().saveOptedOutCookies("optout=1; consent=0")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BeagleNative.showPrivacyWebView(activity.supportFragmentManager, "${server.sdkUrl}/privacy", "optout", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("optout=1", "consent=0"), CookieManager.getInstance().getCookie("${server.sdkUrl}/privacy").split("; ").toSet())
        BeagleNativePreferenceManager.getInstance().saveOptedOutCookies("")
    }

    @Test
    fun `the debug screen opens and shows the app id`() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        BeagleNative.showDebugUi(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        val texts = mutableListOf<String>()
        fun collect(v: android.view.View) {
            if (v is android.widget.TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        assertTrue(texts.any { it.contains("appId: tutti-android") })
    }
}
