package ch.tutti.shell

import ch.tutti.AppStart
import ch.brivetro.digital.BeagleNative
import ch.tutti.stubs.server.SdkRoutes
import ch.tutti.consent.data.ConsentManager
import ch.tutti.messaging.MessagingTesting.koin
import ch.tutti.common_domain.entities.srp.ListingsArgs
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.listings.ListingsTesting
import ch.tutti.profile.ui.legal.LegalActivity
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.texts
import ch.tutti.messaging.MessagingTesting.type
import ch.tutti.srp.ui.SearchResultActivity
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Shared UI of the app shell (issue 6) as the screens open it: the sort sheet, the modal select of
 * a form, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ShellUiJobsTest {

    companion object {
        /** The app takes the server's address as it starts, so the server runs before the first test's Application. */
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        MessagingTesting.closeScreens()
        stopKoin()
    }

    @Test
    fun `choosing cheapest first in the results' sort sheet reorders the results`() {
        val screen = open(Intent(context, SearchResultActivity::class.java).putExtra("search-params", ListingsArgs(categoryId = CategoryId("1000"))))
        awaitText(screen, "Laptop 14 inch")
        assertEquals("Laptop 14 inch", first(screen))

        click(screen, "Sort")
        click(screen, "Cheapest first")

        assertTrue(texts(screen).toString(), awaitUntil { first(screen) == "Smartphone 128 GB, like new" })
    }

    @Test
    fun `a region picked in the profile's modal select comes back into the form and is saved`() {
        val user = logIn()
        startApp()
        val screen = open(EditProfileActivity.getIntent(context))
        awaitText(screen, "Anna")

        ListingsTesting.click(screen, "Zurich") // the region field, further down the form
        awaitText(screen, "Vaud")
        click(screen, "Vaud")

        assertTrue(texts(screen).toString(), awaitUntil { "Vaud" in texts(screen) && "Bern" !in texts(screen) })
        click(screen, "Save")
        assertTrue(awaitUntil { AppStart.server.store.users.getValue(user.id).region == "22" })
        AppStart.server.store.users.getValue(user.id).region = "1" // the seed's, for later tests in this JVM
    }

    @Test
    fun `a postcode typed in the insertion form's contact group comes back into the form`() {
        logIn()
        startApp()
        val form = open(AdInsertionActivity.createIntent(context))

        ListingsTesting.click(form, "Edit") // the contact group (the profile's postcode 8001), further down the form
        awaitText(form, "Postcode")
        type(form, "3011")
        (form as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()

        assertTrue(texts(form).toString(), awaitUntil { "3011" in texts(form) && "8001" !in texts(form) && "Postcode" !in texts(form) })
    }

    @Test
    fun `on a fresh start the consent banner shows and accepting it gives the consent the app asks for`() {
        val home = startApp()
        assertTrue(awaitText(home, "Your privacy").contains("Your privacy"))

        click(home, "Accept all")

        assertTrue(awaitUntil { koin<ConsentManager>().hasConsentForTargeting() && koin<ConsentManager>().hasConsentForFunctional() })
        assertFalse(texts(home).contains("Your privacy"))
    }

    @Test
    fun `consent settings open the preference centre, where allowing all gives the consent`() {
        val legal = open(LegalActivity.getIntent(context))

        click(legal, "Consent settings")
        assertTrue(awaitText(legal, "Privacy preference centre").contains("Privacy preference centre"))
        click(legal, "Allow all")

        assertTrue(awaitUntil { koin<ConsentManager>().hasConsentForTargeting() })
    }

    @Test
    fun `once consent is given, the home screen view from the app's tracker reaches BeagleNative's event host`() {
        val home = startApp()
        click(home, "Accept all")
        open(Intent(context, home.javaClass)) // the home screen viewed again, now with consent

        assertTrue(awaitUntil { BeagleNative.flush(); SdkRoutes.events.any { it["messageType"] == "TuttiHome" } })
        val data = SdkRoutes.events.last { it["messageType"] == "TuttiHome" }["messageData"] as Map<*, *>
        assertEquals("homepage", data["content_group"])
    }

    /** The first of the two electronics listings the results list shows. */
    private fun first(screen: android.app.Activity) = texts(screen).firstOrNull { it == "Laptop 14 inch" || it == "Smartphone 128 GB, like new" }

    /** Starts the app from its launcher, as a signed-in user would, and opens the screen it goes to (the splash loads the remote config and the profile). */
    private fun startApp(): android.app.Activity {
        open(AppStart.launcherIntent())
        return open(AppStart.awaitNextActivity() ?: error("the app opened no screen"))
    }
}
