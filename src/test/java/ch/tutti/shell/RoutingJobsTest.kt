package ch.tutti.shell

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.AppStart
import ch.tutti.R
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.authentication.ui.login.LoginEvent
import ch.tutti.authentication.ui.login.LoginFragment
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.data.domain.push.UpdateDeviceToken
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.started
import ch.tutti.stubs.server.SdkRoutes
import ch.tutti.stubs.server.Store
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links, notification taps, the maintenance/update switches, the bottom bar and the in-app web page. */
@RunWith(RobolectricTestRunner::class)
class RoutingJobsTest {

    companion object {
        /** The app takes the server's address as it starts, so the server runs before the first test's Application. */
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        MessagingTesting.closeScreens()
        AppStart.setStatus("active")
        SdkRoutes.remoteConfig.clear()
        stopKoin()
    }

    private val store get() = AppStart.server.store

    /** A link as the system hands it to the app: the manifest's activity for VIEW of that URL. */
    private fun link(url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        return intent.setClassName(target.packageName, target.name)
    }

    /** Opens [intent] and the screens the app starts on its way (the splash), until it starts [target]; that intent. */
    private fun follow(intent: Intent, target: String): Intent {
        open(intent)
        val seen = mutableListOf<String?>()
        while (true) {
            val next = AppStart.awaitNextActivity() ?: error("$target not started; started $seen")
            seen += next.component?.className
            when (next.component?.className) {
                target -> return next
                "ch.tutti.splash.ui.SplashActivity" -> open(next)
            }
        }
    }

    @Test
    fun `a listing link opens the listing's details`() {
        val details = follow(link("https://www.marketplace.example/go/vi/5006"), "ch.tutti.pdp.ui.DetailsActivity")
        val screen = open(details)
        assertTrue(awaitText(screen, "Mountain bicycle").toString(), MessagingTesting.texts(screen).contains("Mountain bicycle"))
    }

    @Test
    fun `a search link opens the search's results`() {
        val token = Store.SearchSpec(query = "bicycle").token()
        val results = follow(link("https://www.marketplace.example/go/srp/$token"), "ch.tutti.srp.ui.SearchResultActivity")
        val screen = open(results)
        assertTrue(awaitText(screen, "Mountain bicycle").toString(), MessagingTesting.texts(screen).contains("Mountain bicycle"))
    }

    @Test
    fun `an app link with a space in it opens the home screen`() {
        follow(link("tutti://www.marketplace.example/go/srp/red bicycle"), "ch.tutti.home.ui.HomeTopLevelActivity")
    }

    @Test
    fun `tapping a new-message notification opens the chat`() {
        logIn()
        val data = Bundle().apply {
            putString("google.message_id", "m2")
            putString("type", "conversations_new_message")
            putString("title", "Ben")
            putString("body", "Yes, it is.")
            putString("url", "https://www.marketplace.example/go/msg/c1")
        }
        // FCM delivers to the service the app's manifest names for MESSAGING_EVENT
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName(context.packageManager.resolveService(event, 0)!!.serviceInfo.name) as Class<FirebaseMessagingService>
        Robolectric.buildService(service).create().get().onMessageReceived(RemoteMessage(data))
        AppStart.turnLooper(200)
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()

        val chat = follow(shadowOf(posted.contentIntent).savedIntent, "ch.tutti.messaging.ui.ConversationDetailsActivity")

        val screen = open(chat)
        assertTrue(awaitText(screen, "Yes, it is.").toString(), MessagingTesting.texts(screen).contains("Yes, it is."))
    }

    @Test
    fun `a guest's chat link asks for login and returns to the chat`() {
        val login = follow(link("https://www.marketplace.example/go/msg/c1"), "ch.tutti.authentication.AuthenticationActivity")
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, login).setup()
        lateinit var fragment: LoginFragment
        assertTrue(awaitUntil {
            val host = auth.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            (host.childFragmentManager.primaryNavigationFragment as? LoginFragment)?.also { fragment = it } != null
        })
        // Play services can't be had here: the push token comes in as FCM would hand it to the app.
        MessagingTesting.koin<UpdateDeviceToken>()("fcm-token-of-this-device")
        fragment.viewModel.onNewEvent(LoginEvent.EmailChanged(Email("anna@example.com")))
        fragment.viewModel.onNewEvent(LoginEvent.PasswordChanged(Password("secret123")))
        fragment.viewModel.onNewEvent(LoginEvent.LoginClicked)
        assertTrue(awaitUntil { auth.get().isFinishing })
        auth.pause().stop().destroy() // as the system does with a finished screen

        val chat = started()!!
        assertEquals("ch.tutti.messaging.ui.ConversationDetailsActivity", chat.component?.className)
        val screen = open(chat)
        assertTrue(awaitText(screen, "Yes, it is.").toString(), MessagingTesting.texts(screen).contains("Yes, it is."))
    }

    @Test
    fun `the server going into maintenance moves an open chat to the maintenance screen`() {
        logIn()
        val screen = open(Intent().setClassName(context, "ch.tutti.messaging.ui.ConversationDetailsActivity").putExtra("conversation_id", "c1"))
        awaitText(screen, "Yes, it is.")
        store.maintenance = true

        screen.findViewById<TextView>(ch.tutti.messaging.R.id.userInput).text = "Still there?"
        screen.findViewById<View>(ch.tutti.messaging.R.id.sendBtn).performClick()

        assertEquals("ch.tutti.maintenace.MaintenanceModeActivity", AppStart.awaitNextActivity()?.component?.className)
    }

    @Test
    fun `a deprecated app version is asked to update at start`() {
        AppStart.setStatus("deprecated")
        val splash = AppStart.launch()
        assertTrue(awaitUntil { AppStart.visibleTexts(splash).contains(splash.getString(R.string.update_required_title)) })
    }

    @Test
    fun `a forced update in the remote config opens the force-update screen at start`() {
        val text = """{"de":"Please update the app","fr":"Please update the app","it":"Please update the app"}"""
        SdkRoutes.remoteConfig["android_app_force_update"] = """{"forceUpdate":true,"title":$text,"description":$text}"""
        AppStart.launch()

        val update = AppStart.awaitNextActivity()!!
        assertEquals("ch.tutti.forceupdate.ForceUpdateActivity", update.component?.className)
        assertTrue(AppStart.visibleTexts(open(update)).contains("Please update the app"))
    }

    @Test
    fun `the bottom bar opens the other top-level screens and leaves the favourites to the account tab`() {
        val home = open(Intent().setClassName(context, "ch.tutti.home.ui.HomeTopLevelActivity"))
        // the bar shows only the current item's label; the others are named by their description
        fun item(label: String, view: View = home.window.decorView): View? = view.takeIf { it.contentDescription == label && it.isClickable }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { item(label, group.getChildAt(it)) } }
        assertEquals(null, item("Favorites"))
        val opened = listOf("Sell", "Messages", "Account").map { label ->
            item(label)!!.performClick()
            AppStart.turnLooper(200)
            started()?.component?.className
        }
        assertEquals(
            listOf(
                "ch.tutti.ad_insertion.AdInsertionTopLevelActivity",
                "ch.tutti.messaging.ui.MessagingTopLevelActivity",
                "ch.tutti.profile.ProfileTopLevelActivity",
            ),
            opened,
        )
    }

    @Test
    fun `the listing's safety tips open in the in-app web page`() {
        val details = open(Intent().setClassName(context, "ch.tutti.pdp.ui.DetailsActivity").putExtra("item-id", "5006").putExtra("single-item-view", true))
        awaitText(details, "Mountain bicycle")
        ch.tutti.listings.ListingsTesting.click(details, "Safety info")

        val page = started()!!
        assertEquals("ch.tutti.ui.activity.phone.WebViewActivity", page.component?.className)
        val web = open(page).findViewById<WebView>(ch.tutti.R.id.webView)
        assertEquals("https://help.example.invalid/hc/articles/204615727", shadowOf(web).lastLoadedUrl)
    }
}
