package ch.tutti.shell

import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.brivetro.digital.BeagleNative
import ch.tutti.stubs.server.SdkRoutes
import ch.tutti.consent.data.ConsentManager
import ch.tutti.messaging.MessagingTesting.koin
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.my_listings.ui.MyListingsActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Shared UI of the app shell as the screens open it: sheets, form group and modal select,
 * consent banner and preference centre, tracking, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ShellUiJobsTest : JobsTestFixture() {

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: scrolled down to the region, the form still shows it above its last field and the pro banner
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
    fun `pausing a listing from its options sheet in my listings pauses it on the server`() {
        val user = logIn()
        val store = AppStart.server.store
        val active = store.listings.values.filter { it.sellerId == user.id && it.state == "active" }.map { it.id }
        val screen = open(MyListingsActivity.createIntent(context))
        awaitText(screen, "Smartphone 128 GB, like new")

        clickTagged(screen, "my_listings_item_action_more")
        click(screen, "Deactivate") // the sheet's pause option
        awaitText(screen, "Do you really want to pause this ad?")
        click(screen, "Deactivate") // the confirmation

        assertTrue(awaitUntil { active.any { store.listing(it).state == "paused" } })
        active.forEach { store.listing(it).state = "active" } // the seed's, for later tests in this JVM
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

    /** Clicks the first Compose node of the screen with [tag] (an icon button without text). */
    private fun clickTagged(screen: android.app.Activity, tag: String) {
        MessagingTesting.layOut(screen)
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.TestTag) == tag) node else node.children.firstNotNullOfOrNull(::find)
        val root = AppStart.composeRoots(screen.window.decorView).firstOrNull() ?: error("no Compose view")
        find(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!()
        AppStart.turnLooper(200)
    }

    /** Starts the app from its launcher, as a signed-in user would, and opens the screen it goes to (the splash loads the remote config and the profile). */
    private fun startApp(): android.app.Activity {
        open(AppStart.launcherIntent())
        return open(AppStart.awaitNextActivity() ?: error("the app opened no screen"))
    }
}
