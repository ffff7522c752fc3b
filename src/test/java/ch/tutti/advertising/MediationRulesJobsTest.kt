@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ch.tutti.advertising

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.pdp.ui.DetailsActivity
import ch.tutti.stubs.server.SdkRoutes
import com.taltator.addapptr.internal.AdController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AATKit's mediation rules as the app's ad requests use them, from the stand-in rules server. */
@RunWith(RobolectricTestRunner::class)
class MediationRulesJobsTest : JobsTestFixture() {

    @After
    fun giveBack() {
        SdkRoutes.remoteConfig.remove("android_pdpNativeAdsEnabled")
    }

    @Test
    fun `a banner request from the details screen loads the rules from the stand-in and asks the picked network's adapter`() {
        // the details screen asks for its ads when the published remote config enables them; the splash fetches it
        SdkRoutes.remoteConfig["android_pdpNativeAdsEnabled"] = "true"
        MessagingTesting.open(AppStart.launcherIntent())
        assertNotNull(AppStart.awaitNextActivity())
        val details = MessagingTesting.open(DetailsActivity.getIntent(context, "5006"))
        MessagingTesting.awaitText(details, "Mountain bicycle")
        // the screen requests its ads as the user first scrolls it
        val earlier = AdController.placements.size
        AppStart.composeRoots(details.window.decorView).forEach { scroll(it.semanticsOwner.rootSemanticsNode) }
        val name = "/android/vi/rectangle3"
        val placement = { AdController.placements.drop(earlier).lastOrNull { it.name == name } }
        awaitUntil { placement()?.let { it.provider == null && it.stats.totalNetworksStatistics.isNotEmpty() } == true }

        assertTrue(AppStart.server.requests.any { Regex("GET /sdk/rules\\d?\\.config\\.example/cgi-bin/kitty\\.cgi").matches(it) })
        val rules = placement()!!.configs
        assertEquals(listOf("BLUESTACK tutti:vi-rectangle3", "MINTEGRAL 1001:tuttikey:2001:3001"), rules.map { "${it.network} ${it.adId}" })
        // the picked network's adapter is asked, answers no fill, and the next rule's is asked
        assertEquals(listOf(1 to 0, 1 to 0), rules.map { placement()!!.stats.totalNetworksStatistics[it]!!.let { s -> s.numRequests to s.numResponses } })
    }

    private fun scroll(node: SemanticsNode) {
        node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 300f)
        node.children.forEach(::scroll)
    }
}
