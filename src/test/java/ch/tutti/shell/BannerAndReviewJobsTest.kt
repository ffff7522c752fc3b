package ch.tutti.shell

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.R
import ch.tutti.deeplink.DeepLinkActivity
import ch.tutti.messaging.MessagingTesting
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.promote.item.ItemProxyActivity
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.splash.ui.SplashActivity
import ch.tutti.stubs.server.SdkRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app shell's subscription banner as the promotion screen shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class BannerAndReviewJobsTest : JobsTestFixture() {

    @After
    fun tearDown() {
        SdkRoutes.remoteConfig.remove("subscriptionBannerEnabled")
    }

    @Test
    fun `with the banner flag on, a user without a plan sees the plus plan banner on the promotion screen`() {
        SdkRoutes.remoteConfig["subscriptionBannerEnabled"] = "true"
        // the system creates the app's content providers as its process starts (Picasso's sets its context); Robolectric when asked
        context.contentResolver.acquireContentProviderClient("${context.packageName}.com.squareup.picasso")?.close()
        logIn("ben@example.com")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/de/promote/myads/5004"))
            .setClass(context, DeepLinkActivity::class.java)
        open(link)
        // the link starts the app through the splash, which fetches the remote config, then opens the promotion
        open(awaitStarted(SplashActivity::class.java))
        open(awaitStarted(ItemProxyActivity::class.java))
        val promote = open(awaitStarted(PromoteActivity::class.java))

        val banner = promote.findViewById<View>(R.id.subscription_banner_container)
        val price = promote.findViewById<TextView>(R.id.subscripiton_banner_price)
        awaitUntil { banner.visibility == View.VISIBLE && price.text.isNotEmpty() }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(context.getString(R.string.ai_subscription_banner_price, 1900), price.text.toString())
    }

    private fun awaitStarted(type: Class<*>): Intent {
        var next = AppStart.awaitNextActivity(20_000)
        while (next != null && next.component?.className != type.name) next = AppStart.awaitNextActivity(20_000)
        return next ?: error("${type.simpleName} was not started")
    }
}
