package ch.tutti.listings

import android.app.Activity
import ch.tutti.AppStart
import ch.tutti.billing.client.RxBilling
import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.billing.Subscription
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.data.repository.billing.PaymentCanceledException
import ch.tutti.data.repository.billing.PurchaseRepository
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.stubs.billing.PlayStoreStandIn
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * Play Billing through the app's billing client over the stand-in store:
 * unpaid unless the test itself sets a purchase, and nothing subscribed without the server's check.
 */
@RunWith(RobolectricTestRunner::class)
class BillingJobsTest {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        loadKoinModules(PlayStoreStandIn.module)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        PlayStoreStandIn.nextPurchase = null
        stopKoin()
    }

    private fun purchases(): PurchaseRepository = GlobalContext.get().get { parametersOf(activity) }

    @Test
    fun `the store client is ready and owns nothing`() {
        val billing = koin<RxBilling>()
        assertTrue(billing.connect().blockingFirst().isReady)
        assertTrue(billing.getSubscriptions().blockingGet().isEmpty())
    }

    @Test
    fun `a purchase flow without a purchase ends as cancelled and grants nothing`() {
        val token = logIn()
        val asked = AppStart.server.requests.size // the server's log holds the earlier test classes' calls too
        val result = purchases().subscribe(Subscription(price = 1900, id = "tutti_plus_monthly"))
            .test()
        ListingsTesting.settle(1_000)
        result.await(5, TimeUnit.SECONDS)

        result.assertError(PaymentCanceledException)
        assertNull(AppStart.server.store.userForToken(token)!!.subscription)
        assertTrue(AppStart.server.requests.drop(asked).none { it.endsWith("subscriptions/googleplay") })
    }

    @Test
    fun `a purchase the test sets is verified by the server and subscribes`() = runBlocking {
        val token = logIn()
        PlayStoreStandIn.nextPurchase = Purchase(
            """{"orderId":"GPA.1","productId":"tutti_plus_monthly","productIds":["tutti_plus_monthly"],"purchaseToken":"paid-1","purchaseState":1}""",
            "signature",
        )
        AppStart.server.store.paidPurchases += "paid-1"

        val result = purchases().subscribe(Subscription(price = 1900, id = "tutti_plus_monthly")).test()
        ListingsTesting.settle(1_000)
        result.await(5, TimeUnit.SECONDS)
        val purchase = result.values().first().first() as GooglePlayPurchase
        assertEquals("paid-1", purchase.purchaseToken)

        assertTrue(koin<SubscriptionRepository>().verifyPayment(purchase).isSuccess)
        assertTrue(AppStart.server.store.userForToken(token)!!.subscription != null)
    }
}
