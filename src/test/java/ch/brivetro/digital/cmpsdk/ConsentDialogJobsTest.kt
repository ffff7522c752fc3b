package ch.brivetro.digital.cmpsdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The README's cmpsdk example: its consent engine runs in the WebView, the dialog asks, the choice is stored.
 * (A tall screen, so the dialog's lists show all their rows.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h1600dp")
class ConsentDialogJobsTest : JobsTestFixture() {

    private val sdk get() = AppStart.server.sdkUrl

    /** The README's example: once the SDK and its config are ready, the dialog shows while no consent was given. */
    private fun showDialog(activity: AppCompatActivity) {
        var dialog: ConsentDialogFragment? = null
        ConsentManager.downloadConfig("$sdk/cmp/config.json") { _, _ -> dialog = ConsentDialogFragment.showPreferenceViewIfNeeded(activity, "consent") }
        assertTrue(awaitUntil { dialog?.dialog?.isShowing == true && titles("P(3): Create a personalised ads profile").isNotEmpty() })
    }

    private fun texts(): List<TextView> = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::textViews).orEmpty().filter { it.isShown }
    private fun textViews(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun titles(prefix: String) = texts().filter { it.text.startsWith(prefix) }
    private fun tap(text: String) = titles(text).first().let { v -> generateSequence<View>(v) { it.parent as? View }.first { it.isClickable }.performClick() }

    /** Sets a purpose's or partner's toggle in the custom choice (0 off, 1 legitimate interest, 2 consent). */
    private fun choose(row: String, state: Int) {
        val toggle = (titles(row).first().parent as View).findViewById<ViewGroup>(R.id.csrcToggleButton)
        (0 until toggle.childCount).map(toggle::getChildAt).first { it.tag == state }.performClick()
    }

    @Test
    fun `the consent dialog lists the purposes, and accept all or a custom choice is stored as the IAB consent`() {
        var initialized = false
        ConsentManager.initialize(ApplicationProvider.getApplicationContext(), "$sdk/cmp/gvl.json") { initialized = true }
        assertTrue(awaitUntil { initialized })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        showDialog(activity)
        assertEquals(3, titles("P(").size)
        tap("Accept all")
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.isShowing != true })
        assertTrue((1..3).all(ConsentManager::hasPurposeConsent) && ConsentManager.hasVendorConsent(580) && ConsentManager.hasVendorConsent(828))

        ConsentManager.reset()
        showDialog(activity)
        tap("Purposes")
        assertTrue(awaitUntil { titles("SF(1): Use precise geolocation data").isNotEmpty() })
        choose("P(1)", 2); choose("P(2)", 0); choose("P(3)", 0)
        tap("Partners")
        assertTrue(awaitUntil { titles("Vendor 580").isNotEmpty() })
        choose("Vendor 580", 0)
        tap("Close")
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.isShowing != true })
        assertEquals(listOf(true, false, false, false, true), listOf(ConsentManager.hasPurposeConsent(1), ConsentManager.hasPurposeConsent(2),
            ConsentManager.hasPurposeConsent(3), ConsentManager.hasVendorConsent(580), ConsentManager.hasVendorConsent(828)))
    }
}
