package ch.tutti.shell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.AppStart
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.ad_insertion.AdInsertionEvent
import ch.tutti.ad_insertion.AdInsertionFragment
import ch.tutti.common_domain.repositories.AppRatingRepository
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.loadRemoteConfig
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.listings.ListingsTesting.settle
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/** The in-app review prompt after publishing and photos shared to the app, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReviewAndShareJobsTest.PlayStoreReview::class])
class ReviewAndShareJobsTest {

    /** The Play Store behind in-app reviews is a device service: the review library's own test double answers for it. */
    @Implements(ReviewManagerFactory::class)
    class PlayStoreReview {
        companion object {
            @JvmStatic @Implementation
            fun create(context: Context): ReviewManager = FakeReviewManager(context)
        }
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = AppStart.setStatus("active")
    }

    private val store get() = AppStart.server.store
    private lateinit var seeded: Set<String>

    @Before
    fun setUp() {
        // the system creates the app's content providers as its process starts (Picasso's sets its context); Robolectric when asked
        context.contentResolver.acquireContentProviderClient("${context.packageName}.com.squareup.picasso")?.close()
        seeded = store.listings.keys.toSet()
    }

    @After
    fun tearDown() {
        settle(300)
        store.listings.keys.retainAll(seeded)
        stopKoin()
    }

    @Test
    fun `publishing a listing asks an eligible user for a Play review and records the ask`() {
        logIn("ben@example.com")
        val preferences = koin<PreferencesRepository>()
        preferences.setLastReviewRequestTimestamp(System.currentTimeMillis() - 8 * 24 * 3600_000L) // asked more than a week ago
        val ratings = koin<AppRatingRepository>()
        assertTrue(runBlocking { ratings.isEligibleForReviewRequest() })
        loadRemoteConfig()

        val form = open(AdInsertionActivity.createIntent(context))
        publish(form, "Bike lamp")

        assertTrue(awaitText(form, "Your listing is online").contains("Your listing is online"))
        assertFalse(runBlocking { ratings.isEligibleForReviewRequest() })
        assertTrue(System.currentTimeMillis() - preferences.getLastReviewRequestTimestamp() < 60_000)
    }

    @Test
    fun `a photo shared to the app opens the insertion form with it and is published with the listing`() {
        logIn("ben@example.com")
        val photo = File(context.cacheDir, "shared.jpg").apply { writeBytes(AppStart.photo) }
        val share = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
        val target = context.packageManager.resolveActivity(share, 0)!!.activityInfo
        val uploaded = store.images.keys.toSet()

        open(share.setClassName(target.packageName, target.name))
        var next = AppStart.awaitNextActivity()
        while (next != null && next.component?.className != "ch.tutti.ad_insertion.AdInsertionTopLevelActivity") next = AppStart.awaitNextActivity()
        val form = open(next ?: error("the insertion form was not opened"))
        awaitText(form, "Title")
        assertEquals(listOf(Uri.fromFile(photo)), formFragment(form).viewModel.currentState.images.map { it.uri })
        publish(form, "Desk lamp")

        val created = store.listings.values.single { it.id !in seeded }
        val sent = created.images.single()
        assertTrue(sent !in uploaded && store.images.containsKey(sent))
    }

    private fun formFragment(form: Activity): AdInsertionFragment {
        val host = (form as FragmentActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as AdInsertionFragment
    }

    /** Fills the form's fields as the user's input sends them, publishes it and goes on without a promotion. */
    private fun publish(form: Activity, title: String) {
        awaitText(form, "Title")
        val viewModel = formFragment(form).viewModel
        mapOf("category" to "1000", "subcategory" to "1010", "subject" to title, "body" to "Bright", "price" to "20").forEach { (key, value) ->
            viewModel.onNewEvent(AdInsertionEvent.ValueChanged(key, value))
            settle(300)
        }
        click(form, "Publish")
        awaitText(form, "Continue without promoting")
        click(form, "Continue without promoting")
    }
}
