package ch.tutti.listings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import ch.tutti.AppStart
import ch.tutti.R
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.ad_insertion.AdInsertionFragmentDirections
import ch.tutti.ad_insertion.ui.promote.SelectPromotionScreenParams
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.deeplink.DeepLinkActivity
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.clickRow
import ch.tutti.listings.ListingsTesting.clickTagBeside
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.koin
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.listings.ListingsTesting.settle
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.promote.item.ItemProxyActivity
import ch.tutti.promote.view.PromoteActivity
import ch.tutti.splash.ui.SplashActivity
import ch.tutti.splash.domain.usecase.LoadRemoteConfig
import ch.tutti.stubs.billing.PlayStoreStandIn
import ch.tutti.stubs.server.Store
import ch.tutti.stubs.server.ListingRoutes
import ch.tutti.subscriptions.ui.SubscriptionsActivity
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Promotion and purchase jobs (choose a promotion after publishing, the "ad saved" screen, promote from
 * my listings or a link, the plus plan and its success screen, the pro page, the paywall sheet) against the stand-in
 * server and the stand-in store, which sells nothing unless a test's own call sets the purchase.
 */
@RunWith(RobolectricTestRunner::class)
class PromoteJobsTest {

    companion object {
        /** The Application builds the API client at its start: the server's address must be set by then. */
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    private val store get() = AppStart.server.store
    private lateinit var seeded: Set<String>
    private lateinit var highlighted: Set<String>
    private lateinit var subscriptions: Map<String, com.google.gson.JsonObject?>

    @Before
    fun setUp() {
        // The system creates the app's content providers when its process starts (Picasso's sets its context there);
        // Robolectric creates one only when it is first asked for.
        context.contentResolver.acquireContentProviderClient("${context.packageName}.com.squareup.picasso")?.close()
        loadKoinModules(PlayStoreStandIn.module)
        seeded = store.listings.keys.toSet()
        highlighted = store.listings.values.filter { it.highlighted }.map { it.id }.toSet()
        subscriptions = store.users.values.associate { it.id to it.subscription }
    }

    @After
    fun tearDown() {
        settle(300)
        PlayStoreStandIn.nextPurchase = null
        // The server lives as long as the JVM: what a test added or bought goes again.
        store.listings.keys.retainAll(seeded)
        store.listings.values.forEach { l -> l.highlighted = l.id in highlighted; l.fields.keys.removeAll { it.startsWith("promoted_") } }
        store.users.values.forEach { it.subscription = subscriptions[it.id] }
        stopKoin()
    }

    @Test
    fun `without a promotion the listing is published and the ad saved screen confirms it`() {
        val form = newListingAtPromotionStep("Bike lamp")

        click(form, "Continue without promoting")

        val created = store.listings.values.single { it.id !in seeded }
        assertEquals("Bike lamp", created.title)
        assertTrue(awaitText(form, "Your listing is online").contains("Your listing is online"))
        (form as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        settle(500)
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    @Test
    fun `a promotion chosen after publishing is paid through the store, unpaid it is not granted`() {
        val form = newListingAtPromotionStep("Desk lamp")
        click(form, context.getString(R.string.product_promote_title_highlight))
        dialogView(R.id.continueToPayment).performClick()
        settle()

        val created = store.listings.values.single { it.id !in seeded }
        val promote = nextStarted(PromoteActivity::class.java)
        val args = promote.getSerializableExtra("promote_args") as PromoteArgs
        assertEquals(created.id, args.ad.id.value)
        assertEquals(created.id, args.paymentGroupId)

        val payment = open(promote)
        clickRow(payment, "Highlight")
        payment.findViewById<View>(R.id.submitButton).performClick()
        settle()
        assertFalse(created.highlighted)
        assertFalse(payment.isFinishing)

        PlayStoreStandIn.nextPurchase = purchase("promo-paid-1")
        store.paidPurchases += "promo-paid-1"
        payment.findViewById<View>(R.id.submitButton).performClick()
        settle()
        assertTrue(created.highlighted)
        assertTrue(payment.isFinishing)

        // the paid promotion comes back to the form, whose "ad saved" screen names it
        shadowOf(form).receiveResult(promote, shadowOf(payment).resultCode, shadowOf(payment).resultIntent)
        val booked = context.getString(R.string.ad_posted_with_promotion, context.getString(R.string.product_promote_title_highlight), "Desk lamp")
        assertTrue(awaitText(form, booked).contains(booked))
    }

    @Test
    fun `a listing promoted from my listings with a full voucher is bumped without the store`() {
        logIn("ben@example.com")
        ListingRoutes.vouchers["FREE"] = 100
        val listings = open(MyListingsActivity.createIntent(context))
        awaitText(listings, "Garden chairs, set of 4")

        clickTagBeside(listings, "my_listings_item_action_bump", "Garden chairs, set of 4")
        val promote = nextStarted(PromoteActivity::class.java)
        assertEquals("5004", (promote.getSerializableExtra("promote_args") as PromoteArgs).ad.id.value)

        val payment = open(promote)
        clickRow(payment, "Bump")
        payment.findViewById<TextView>(R.id.voucherInput).text = "FREE"
        payment.findViewById<View>(R.id.sendVoucherButton).performClick()
        settle()
        payment.findViewById<View>(R.id.submitButton).performClick()
        settle()

        assertNotNull(store.listing("5004").fields["promoted_bump"])
        assertTrue(payment.isFinishing)
    }

    @Test
    fun `promotion products the app cannot read show the error with a retry`() {
        logIn("ben@example.com")
        AppStart.server.get("item/promote/products.json") { mapOf("products" to listOf(mapOf("promote_action" to "bump", "price_current" to 900))) } // no title
        try {
            val listings = open(MyListingsActivity.createIntent(context))
            awaitText(listings, "Garden chairs, set of 4")
            clickTagBeside(listings, "my_listings_item_action_bump", "Garden chairs, set of 4")
            val payment = open(nextStarted(PromoteActivity::class.java))

            val error = context.getString(R.string.error_retry)
            assertTrue(awaitText(payment, error).contains(error))
        } finally {
            ListingRoutes.install(AppStart.server) // the server's own products again
        }
    }

    @Test
    fun `the promote my ad link opens the promotion of that listing`() {
        logIn("ben@example.com")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/de/promote/myads/5004"))
            .setClass(context, DeepLinkActivity::class.java)
        open(link)
        // a link that starts the app goes through the splash, which opens the link's screens
        open(awaitStarted(SplashActivity::class.java))
        open(awaitStarted(ItemProxyActivity::class.java))
        val promote = awaitStarted(PromoteActivity::class.java)
        assertEquals("5004", (promote.getSerializableExtra("promote_args") as PromoteArgs).ad.id.value)
    }

    @Test
    fun `the plus plan shows the store's offer and without a purchase nothing is granted`() {
        val token = logIn("ben@example.com")
        val plan = open(SubscriptionsActivity.getIntent(context))
        assertTrue(awaitText(plan, "Monthly").any { it.contains("Monthly") })

        plan.findViewById<View>(ch.tutti.subscriptions.R.id.subscribeBtn).performClick()
        settle()

        assertNull(store.userForToken(token)!!.subscription)
        assertFalse(plan.isFinishing)
    }

    @Test
    fun `a purchase the test sets subscribes and the success screen closes with OK`() {
        val token = logIn("ben@example.com")
        val plan = open(SubscriptionsActivity.getIntent(context))
        awaitText(plan, "Monthly")
        PlayStoreStandIn.nextPurchase = Purchase(
            """{"orderId":"GPA.2","productId":"tutti_plus_monthly","productIds":["tutti_plus_monthly"],"purchaseToken":"plus-paid-1","purchaseState":1}""",
            "signature",
        )
        store.paidPurchases += "plus-paid-1"

        plan.findViewById<View>(ch.tutti.subscriptions.R.id.subscribeBtn).performClick()
        settle()

        assertNotNull(store.userForToken(token)!!.subscription)
        val success = context.getString(ch.tutti.subscriptions.R.string.subscription_purchase_success_title)
        assertTrue(awaitText(plan, success).contains(success))
        (plan as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        assertTrue(plan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(plan).resultCode)
    }

    @Test
    fun `the pro page shows its benefits and its button opens the offer in the browser`() {
        val page = open(SubscriptionsActivity.getIntent(context, SubscriptionsActivity.InitialDestination.SUBSCRIPTION_PROMOTION))
        awaitText(page, "Abo bestellen")

        click(page, "Abo bestellen")

        val browser = ListingsTesting.nextStartedActivity()
        assertEquals("https://www.marketplace.example/de/subscription/pro", browser?.dataString)
    }

    @Test
    fun `the pro page's default benefits show the photo icon beside the images and the boost icon beside the top listings`() {
        val page = open(SubscriptionsActivity.getIntent(context, SubscriptionsActivity.InitialDestination.SUBSCRIPTION_PROMOTION))
        awaitText(page, "Abo bestellen")

        val fragment = page.supportFragmentManagerFragments().filterIsInstance<ch.tutti.subscription_promotion.ui.SubscriptionPromotionFragment>().single()
        val icons = fragment.viewModel.currentState.proSubscriptionPromotionInfo!!.bullets.associate { it.text to it.iconResId }
        assertEquals(ch.tutti.subscriptions.R.drawable.ic_photo_library, icons["Bis zu 15 Bilder in jedem deiner Inserate"])
        assertEquals(ch.tutti.subscriptions.R.drawable.ic_boost, icons["Bis zu 15x pro Monat Inserate an der obersten Stelle"])
    }

    @Test
    fun `activating a listing beyond the free limit opens the paywall sheet`() {
        logIn()
        val anna = store.users.values.single { it.email == "anna@example.com" }
        anna.subscription = null // a free account (another test may have bought one)
        store.listing("5007").state = "paused"
        val active = store.listings.values.count { it.sellerId == anna.id && it.state == "active" }
        repeat(store.freeActiveListingLimit - active) {
            val id = "9${it + 100}"
            store.listings[id] = Store.Listing(id, anna.id, "Filler $it", "", 1, "1010", "8001", mutableListOf(), "active", 0L)
        }
        val listings = open(MyListingsActivity.createIntent(context))
        awaitText(listings, "Old smartphone for parts")

        clickTagBeside(listings, "my_listings_item_action_activate", "Old smartphone for parts")
        settle()

        assertEquals("paused", store.listing("5007").state)
        val sheet = listings.supportFragmentManagerFragments().firstOrNull { it is ch.tutti.my_listings.paywall.PaywallBottomSheetDialog }
        assertNotNull(sheet)

        click(listings, "Contact support")
        val mail = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("mailto:" + context.getString(R.string.abo_email), mail?.dataString)
    }

    // --- steps ---

    /** The form validated the fields with the server (commit=false) and goes on to the promotion step, as the form does. */
    private fun newListingAtPromotionStep(title: String): Activity {
        logIn("ben@example.com")
        val config = GlobalScope.async { koin<LoadRemoteConfig>()() }
        while (!config.isCompleted) settle(50)
        val form = open(AdInsertionActivity.createIntent(context))
        awaitText(form, "Title")
        val fields = mapOf("category" to "1010", "subject" to title, "body" to "Bright", "price" to "20", "zipcode" to "3011")
        val validated = runBlocking { koin<AdInsertionRepository>().createListing(fields, commit = false).getOrThrow() }
        val host = (form as androidx.fragment.app.FragmentActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment
        host.navController.navigate(
            AdInsertionFragmentDirections.actionAdInsertionFragmentToSelectPromotionFragment(SelectPromotionScreenParams(fields, validated)),
        )
        awaitText(form, "Continue without promoting")
        return form
    }

    private fun purchase(token: String) = Purchase(
        """{"orderId":"GPA.$token","productId":"highlight","productIds":["highlight"],"purchaseToken":"$token","purchaseState":1}""",
        "signature",
    )

    private fun awaitStarted(type: Class<*>): Intent {
        var next = AppStart.awaitNextActivity(20_000)
        while (next != null && next.component?.className != type.name) next = AppStart.awaitNextActivity(20_000)
        return next ?: error("${type.simpleName} was not started")
    }

    private fun nextStarted(action: String): Intent {
        var next = ListingsTesting.nextStartedActivity()
        while (next != null && next.action != action) next = ListingsTesting.nextStartedActivity()
        return next ?: error("nothing started for $action")
    }

    private fun nextStarted(type: Class<*>): Intent {
        var next = ListingsTesting.nextStartedActivity()
        while (next != null && next.component?.className != type.name) next = ListingsTesting.nextStartedActivity()
        return next ?: error("${type.simpleName} was not started")
    }

    private fun dialogView(id: Int): View =
        (ShadowDialog.getLatestDialog() as android.app.Dialog).findViewById(id)

    private fun Activity.supportFragmentManagerFragments() =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
}
