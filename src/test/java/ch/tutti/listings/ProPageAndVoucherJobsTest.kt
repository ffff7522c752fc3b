package ch.tutti.listings

import android.view.View
import android.widget.TextView
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.R
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.clickRow
import ch.tutti.listings.ListingsTesting.clickTagBeside
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.nextStartedActivity
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.listings.ListingsTesting.settle
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.splash.domain.usecase.LoadRemoteConfig
import ch.tutti.stubs.billing.PlayStoreStandIn
import ch.tutti.subscriptions.ui.SubscriptionsActivity
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner

/**
 * The edit-profile form's pro banner reaches the pro page, and a voucher that pays part of a promotion
 * leaves a whole-franc price that the stand-in store is asked to sell.
 */
@RunWith(RobolectricTestRunner::class)
class ProPageAndVoucherJobsTest : JobsTestFixture() {

    private val store get() = AppStart.server.store
    private val chairs get() = store.listing("5004")
    private lateinit var chairsBefore: Pair<Map<String, String>, Long>

    @Before
    fun keep() {
        chairsBefore = chairs.fields.toMap() to chairs.expires
    }

    @After
    fun giveBack() {
        PlayStoreStandIn.nextPurchase = null
        chairs.fields = chairsBefore.first.toMutableMap()
        chairs.expires = chairsBefore.second
    }

    @Test
    fun `the pro banner in the edit-profile form opens the pro page`() {
        logIn(store.register("pro${store.newId()}@example.com", "secret123", null).email) // no plan: the form offers pro
        val config = GlobalScope.async { koin<LoadRemoteConfig>()() } // the form's groups, as the splash loads them
        while (!config.isCompleted) settle(50)
        val form = open(EditProfileActivity.getIntent(context))
        awaitText(form, "Name")

        click(form, context.getString(R.string.pro_features_banner))

        val page = nextStartedActivity()
        assertEquals(SubscriptionsActivity::class.java.name, page?.component?.className)
        assertEquals(SubscriptionsActivity.InitialDestination.SUBSCRIPTION_PROMOTION, page?.getSerializableExtra("initial_destination"))
        assertTrue(awaitText(open(page!!), "Abo bestellen").contains("Abo bestellen"))
    }

    @Test
    fun `a voucher paying half a bump leaves a whole-franc price that the store sells`() {
        context.contentResolver.acquireContentProviderClient("${context.packageName}.com.squareup.picasso")?.close()
        loadKoinModules(PlayStoreStandIn.module)
        logIn("ben@example.com")
        val listings = open(MyListingsActivity.createIntent(context))
        clickTagBeside(listings, "my_listings_item_action_bump", "Garden chairs, set of 4")
        val promote = generateSequence { nextStartedActivity() }.first { it.component?.className == PromoteActivity::class.java.name }
        val payment = open(promote)
        clickRow(payment, "Bump")

        payment.findViewById<TextView>(R.id.voucherInput).text = "HALF" // 50% of CHF 9
        payment.findViewById<View>(R.id.sendVoucherButton).performClick()
        settle()
        val button = payment.findViewById<TextView>(R.id.submitButton)
        assertEquals(String.format(context.getString(R.string.continue_with_formated_price), 4.0), button.text.toString())

        PlayStoreStandIn.nextPurchase = Purchase(
            """{"orderId":"GPA.half","productId":"chf_004","productIds":["chf_004"],"purchaseToken":"half-paid","purchaseState":1}""",
            "signature",
        )
        store.paidPurchases += "half-paid"
        button.performClick()
        settle()

        assertNotNull(chairs.fields["promoted_bump"])
        assertTrue(payment.isFinishing)
    }
}
