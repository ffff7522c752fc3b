package ch.tutti.shell

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.R
import ch.tutti.ad_insertion.AdInsertionEvent
import ch.tutti.ad_insertion.AdInsertionFragment
import ch.tutti.ad_insertion.AdInsertionTopLevelActivity
import ch.tutti.authentication.AuthenticationActivity
import ch.tutti.listings.ListingsTesting
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.started
import ch.tutti.navigation.Screen
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bottom bar's insert item, from the launcher: the login request for a guest, the form once logged in. */
@RunWith(RobolectricTestRunner::class)
class InsertTabJobsTest : JobsTestFixture() {

    private fun find(view: View, test: (View) -> Boolean): View? = view.takeIf(test)
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), test) } }

    private fun bar(activity: Activity) = find(activity.window.decorView) { it is BottomNavigationView } as BottomNavigationView

    /** Launcher, home, the bar's insert item (named by its description): the screen it opens, with insert marked on its bar. */
    private fun insertTab(): Activity {
        open(AppStart.launcherIntent())
        // the home screen, past what else the app asks for on the way (a logged-in user's notification permission)
        val home = open(generateSequence { AppStart.awaitNextActivity() }.first { it.component?.className == Screen.Home.activityClassName })
        val label = context.getString(R.string.top_level_ad_insertion)
        find(bar(home)) { it.contentDescription == label && it.isClickable }!!.performClick()
        AppStart.turnLooper(200)
        val tab = open(started()!!)
        assertEquals(AdInsertionTopLevelActivity::class.java, tab.javaClass)
        assertEquals(Screen.bottomBar.indexOf(Screen.AdInsertion), bar(tab).selectedItemId)
        return tab
    }

    @Test
    fun `the bar's insert item asks a guest to log in and opens the insertion form for a logged-in user`() {
        val guest = insertTab()
        val request = context.getString(R.string.ad_insertion_login_required)
        assertTrue(awaitText(guest, request).contains(request))
        ListingsTesting.click(guest, "Login")
        assertEquals(AuthenticationActivity::class.java.name, started()?.component?.className)

        logIn()
        assertTrue(awaitText(insertTab(), "Title").contains("Title"))
    }

    @Test
    fun `a title typed in the insertion form stays when the screen is recreated`() {
        logIn()
        ListingsTesting.loadRemoteConfig()
        val tab = open(AdInsertionTopLevelActivity.createIntent(context))
        awaitText(tab, "Title")
        val host = (tab as FragmentActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as AdInsertionFragment).viewModel.onNewEvent(AdInsertionEvent.ValueChanged("subject", "Desk lamp"))
        ListingsTesting.settle(300)

        tab.recreate() // as a rotation does
        ListingsTesting.settle(500)

        val again = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
        assertTrue(awaitText(again, "Desk lamp").contains("Desk lamp"))
    }
}
