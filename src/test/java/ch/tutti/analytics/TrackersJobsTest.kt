package ch.tutti.analytics

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import ch.brivetro.digital.BeagleNative
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.R
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.authentication.ui.login.LoginEvent
import ch.tutti.authentication.ui.login.LoginFragment
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password
import ch.tutti.data.domain.push.UpdateDeviceToken
import ch.tutti.gallery_preview.ui.GalleryActivity
import ch.tutti.listings.ListingsTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.koin
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.navigation.Screen
import ch.tutti.stubs.server.AnalyticsRoutes
import ch.tutti.stubs.server.SdkRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** What the trackers get from the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class TrackersJobsTest : JobsTestFixture() {

    /** Starts the app from the launcher and accepts its consent banner, as a new user does. */
    private fun giveConsent() {
        open(AppStart.launcherIntent())
        val home = open(AppStart.awaitNextActivity() ?: error("the app opened no screen"))
        awaitText(home, "Your privacy")
        click(home, "Accept all")
    }

    /** Logs the seed user in through the login screen as a user would. */
    private fun logInOnLoginScreen() {
        val screen = open(AuthenticationActivity.createLoginIntent(context, null)) as FragmentActivity
        lateinit var login: LoginFragment
        assertTrue(awaitUntil {
            val host = screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            (host.childFragmentManager.primaryNavigationFragment as? LoginFragment)?.also { login = it } != null
        })
        // Play services can't be had here: the push token comes in as FCM would hand it to the app.
        koin<UpdateDeviceToken>()("fcm-token-of-this-device")
        login.viewModel.onNewEvent(LoginEvent.EmailChanged(Email("anna@example.com")))
        login.viewModel.onNewEvent(LoginEvent.PasswordChanged(Password("secret123")))
        login.viewModel.onNewEvent(LoginEvent.LoginClicked)
        assertTrue(awaitUntil { screen.isFinishing })
    }

    @Test
    fun `a login through the login screen gives BeagleNative the user id and sends loggedIn, logout clears it`() {
        val bid = "classifieds.example/" + AppStart.server.store.userByEmail("anna@example.com")!!.publicAccountId.toLong().toString(16)
        giveConsent()

        logInOnLoginScreen()

        assertEquals(bid, BeagleNative.getLoggedInUserId())
        BeagleNative.flush()
        assertTrue(awaitUntil { SdkRoutes.events.any { it["messageType"] == "loggedIn" && it["userId"] == bid } })

        val account = ListingsTesting.open(Intent().setClassName(context, Screen.Account.activityClassName))
        ListingsTesting.awaitText(account, "Anna")
        ListingsTesting.click(account, "Log out")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ListingsTesting.settle()
        assertEquals(null, BeagleNative.getLoggedInUserId())
    }

    @Test
    fun `opening a listing's photo in the gallery requests its banner placement`() {
        val listing = AppStart.server.store.listings.getValue("5001")
        val asked = { AppStart.server.requests.count { it.endsWith("/dfp/placements.json") } }
        val before = asked()

        open(GalleryActivity.createIntent(context, listing.images, itemId = listing.id, showAds = true, contentGroup = "pdp"))

        assertTrue(awaitUntil { asked() == before + 1 })
    }

    @Test
    fun `with consent given, the login screen reaches Segment's stand-in as its tagged events`() {
        giveConsent()

        logInOnLoginScreen()

        assertTrue(awaitUntil { AnalyticsRoutes.segment.any { it["type"] == "track" && it["event"] == "Login Completed" } })
        @Suppress("UNCHECKED_CAST")
        val properties = AnalyticsRoutes.segment.last { it["event"] == "Login Completed" }["properties"] as Map<String, Any?>
        assertEquals("tutti", properties["authProvider"])
        assertEquals("android", properties["platform"]) // a property its tagging config lists
    }

    @Test
    fun `AppsFlyer's calls reach the stand-in's https listener that its host setting names`() {
        open(AppStart.launcherIntent())

        // its first call as it starts: the remote configuration (the stand-in has none to give)
        assertTrue(awaitUntil { AppStart.server.requests.any { Regex("GET /android/v1/\\w+/settings").matches(it) } })
    }
}
