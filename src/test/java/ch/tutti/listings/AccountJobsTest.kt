package ch.tutti.listings

import android.content.DialogInterface
import android.content.Intent
import ch.tutti.AppStart
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.navigation.Screen
import ch.tutti.profile.ui.languagepicker.ui.LanguagePickerActivity
import ch.tutti.profile.ui.legal.LegalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The account tab as the app builds it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    companion object {
        /** The Application builds the API client at its start: the server's address must be set by then. */
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        ListingsTesting.settle(300) // a recomposition the last step scheduled runs before the looper is reset (else Compose waits for it in every later test)
        stopKoin()
    }

    private fun accountTab() = Intent().setClassName(context, Screen.Account.activityClassName)

    @Test
    fun `a guest sees the login card, a signed-in user the own header`() {
        assertTrue(awaitText(open(accountTab()), "Log in").any { it.contains("Log in") })

        logIn()
        val texts = awaitText(open(accountTab()), "Anna")
        assertTrue(texts.toString(), texts.contains("Anna"))
        assertTrue(texts.contains("anna@example.com"))
    }

    @Test
    fun `logout after confirmation ends the session on the server`() {
        val token = logIn()
        val tab = open(accountTab())
        awaitText(tab, "Anna")

        click(tab, "Log out")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ListingsTesting.settle() // no layout while the logout's progress indicator spins (its frames would never let the looper rest)

        assertTrue(koin<SessionRepository>().session is Session.GuestSession)
        assertNull(AppStart.server.store.userForToken(token))
    }

    @Test
    fun `legal links open the article in the browser`() {
        val legal = open(Intent(context, LegalActivity::class.java))

        click(legal, "Privacy policy")

        val browser = ListingsTesting.nextStartedActivity()
        assertTrue(browser?.toString(), browser?.dataString.orEmpty().contains("115003446928"))
    }

    @Test
    fun `the language picker switches the app language`() {
        val picker = open(LanguagePickerActivity.getIntent(context))
        awaitText(picker, "French")

        click(picker, "French")
        ListingsTesting.settle(2_000)

        assertEquals("fr", koin<PreferencesRepository>().getLanguage())
        assertTrue(picker.isFinishing)
    }
}
