package ch.tutti.listings

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ch.tutti.AppStart
import ch.tutti.messaging.MessagingTesting
import ch.tutti.ad_insertion.AdInsertionActivity
import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.core.utils.PermissionUtil
import ch.tutti.edit_profile.EditProfileActivity
import ch.tutti.favorites.ui.FavoritesActivity
import ch.tutti.li.savedsearch.SavedSearchesActivity
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.loadRemoteConfig
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.nextStartedActivity
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.listings.ListingsTesting.settle
import ch.tutti.messaging.ConversationJobsTest
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.navigation.Screen
import ch.tutti.profile.ui.BlockedUsersActivity
import ch.tutti.public_profile.ui.PublicProfileActivity
import ch.tutti.stubs.server.Store
import ch.tutti.subscriptions.ui.SubscriptionsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * More account jobs (my listings' sort, filter, renew, delete and edit; the account tab's links;
 * editing the own profile; a seller's public profile) through the screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MyListingsAndProfileJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    @After
    fun tearDown() {
        settle(300)
        stopKoin()
        created.forEach { store.listings.remove(it.id) } // other classes count and order the server's listings
    }

    private val store get() = AppStart.server.store
    private val created = mutableListOf<Store.Listing>()

    /** A user of this test alone (the server's store lives as long as the test JVM). */
    private fun newUser(name: String): Store.User =
        store.register("${name.lowercase()}${store.newId()}@example.com", "secret123", null).also { it.name = name }

    private fun newListing(seller: Store.User, title: String, price: Int, daysAgo: Long, state: String = "active") =
        Store.Listing(store.newId(), seller.id, title, "About $title", price, "1010", "8001", mutableListOf(), state, store.now() - daysAgo * 86_400)
            .also { store.listings[it.id] = it; created += it }

    /** Logs [user] in and opens my listings as the account tab does, with its cheap new lamp, dear older chair and paused old radio. */
    private fun myListings(user: Store.User = newUser("Carla")): Activity {
        newListing(user, "Desk lamp", 30, daysAgo = 1)
        newListing(user, "Arm chair", 400, daysAgo = 5)
        newListing(user, "Old radio", 10, daysAgo = 9, state = "paused")
        logIn(user.email)
        return open(MyListingsActivity.createIntent(context)).also { awaitText(it, "Desk lamp") }
    }

    private fun firstOf(texts: List<String>, vararg titles: String) = texts.firstOrNull { it in titles }

    @Test
    fun `my listings are ordered and narrowed as the user picks`() {
        val screen = myListings()
        assertEquals("Desk lamp", firstOf(awaitText(screen, "Desk lamp"), "Desk lamp", "Arm chair"))

        click(screen, "Newest first")
        click(screen, "Expensive first")
        val sorted = await(screen) { firstOf(it, "Desk lamp", "Arm chair") == "Arm chair" }
        assertEquals(sorted.toString(), "Arm chair", firstOf(sorted, "Desk lamp", "Arm chair"))

        click(screen, "All")
        choose(screen, "Paused")
        val paused = await(screen) { "Desk lamp" !in it }
        assertTrue(paused.toString(), "Old radio" in paused && "Desk lamp" !in paused && "Arm chair" !in paused)
    }

    @Test
    fun `an expired listing is renewed on the server`() {
        val user = newUser("Dora")
        val expired = newListing(user, "Garden hose", 15, daysAgo = 0, state = "expired")
        val screen = myListings(user)

        tap(screen, "my_listings_item_action_renew")
        await(screen) { expired.state == "active" }

        assertEquals("active", expired.state)
    }

    @Test
    fun `deleting with a reason sends the reason to the server`() {
        val user = newUser("Emil")
        val screen = myListings(user)
        val radio = store.listings.values.first { it.sellerId == user.id && it.title == "Old radio" }

        tap(screen, "my_listings_item_action_delete") // the paused radio's delete button
        click(screen, "Sold elsewhere")
        await(screen) { radio.state == "deleted" }

        assertEquals("deleted", radio.state)
        assertEquals("sold elsewhere", radio.fields["delete_reason"])
    }

    @Test
    fun `edit in my listings opens the edit form for that listing`() {
        val user = newUser("Fritz")
        val screen = myListings(user)
        val lamp = store.listings.values.first { it.sellerId == user.id && it.title == "Desk lamp" }

        tap(screen, "my_listings_item_action_more") // the newest active listing: the lamp
        click(screen, "Edit")
        settle(500)

        val edit = nextStartedActivity()
        assertEquals(AdInsertionActivity::class.java.name, edit?.component?.className)
        assertEquals(lamp.id, edit?.getStringExtra("ad_id"))
    }

    @Test
    fun `the account tab's links open their screens`() {
        logIn(newUser("Gina").email)
        val tab = open(Intent().setClassName(context, Screen.Account.activityClassName))
        awaitText(tab, "Gina")

        val opened = listOf("My ads", "Favorites", "Saved searches", "Blocked users", "Plus").map { link ->
            click(tab, link)
            settle(300)
            nextStartedActivity()?.component?.className
        }
        tapDescribed(tab, "my_profile_sell_button")
        settle(300)

        assertEquals(
            listOf(MyListingsActivity::class, FavoritesActivity::class, SavedSearchesActivity::class, BlockedUsersActivity::class, SubscriptionsActivity::class).map { it.java.name },
            opened,
        )
        assertEquals(EditProfileActivity::class.java.name, nextStartedActivity()?.component?.className)
    }

    @Test
    fun `the profile form loads the profile and saving a change reaches the server`() {
        val user = newUser("Hans").apply { address = "Feldweg 3" }
        logIn(user.email)
        loadRemoteConfig()
        val tab = open(Intent().setClassName(context, Screen.Account.activityClassName))
        awaitText(tab, "Hans") // the account tab loads the profile the form starts from
        tapDescribed(tab, "my_profile_sell_button")
        val form = open(nextStartedActivity()!!)
        val texts = awaitText(form, "Feldweg 3")
        assertTrue(texts.toString(), texts.contains("Feldweg 3"))

        type(form, "Feldweg 3", "Feldweg 4")
        click(form, "Save")
        await(form) { user.address == "Feldweg 4" }

        assertEquals("Feldweg 4", user.address)
    }

    @Test
    fun `a subscriber's new logo is uploaded to the server`() {
        val user = newUser("Lena")
        logIn(user.email)
        store.paidPurchases += "logo-paid" // the plan that includes a logo, bought as BillingJobsTest buys one
        runBlocking { ListingsTesting.koin<SubscriptionRepository>().verifyPayment(GooglePlayPurchase(4900, GooglePlayPayment, "tutti_pro_monthly", "GPA.2", "logo-paid", "signature", "{}")).getOrThrow() }
        MessagingTesting.photoInLibrary()
        shadowOf(context as Application).grantPermissions(PermissionUtil.writeExternalStoragePermission)
        loadRemoteConfig()
        val tab = open(Intent().setClassName(context, Screen.Account.activityClassName))
        awaitText(tab, "Lena")
        tapDescribed(tab, "my_profile_sell_button")
        val form = open(nextStartedActivity()!!)
        awaitText(form, "Name")

        click(form, "Logo")
        MessagingTesting.pickPhoto()
        click(form, "Save")
        await(form) { user.logo.isNotEmpty() }

        assertTrue(user.logo, user.logo.startsWith("logo-${user.publicAccountId}"))
    }

    /** A seller of this test alone with an older cheap and a newer dear listing. */
    private fun sellersProfile(): Pair<Store.User, Activity> {
        val seller = newUser("Iris")
        newListing(seller, "Rowing boat", 900, daysAgo = 2)
        newListing(seller, "Paddle", 40, daysAgo = 6)
        return seller to open(PublicProfileActivity.createIntent(context, seller.publicAccountId)).also { awaitText(it, "Rowing boat") }
    }

    @Test
    fun `a seller's listings are sorted as the user picks`() {
        val (_, screen) = sellersProfile()
        assertEquals("Rowing boat", firstOf(awaitText(screen, "Rowing boat"), "Rowing boat", "Paddle"))

        click(screen, "Newest first")
        click(screen, "Cheapest first")
        val sorted = await(screen) { firstOf(it, "Rowing boat", "Paddle") == "Paddle" }

        assertEquals(sorted.toString(), "Paddle", firstOf(sorted, "Rowing boat", "Paddle"))
    }

    @Test
    fun `a listing on a seller's profile becomes a favourite on the server`() {
        val viewer = newUser("Jana")
        logIn(viewer.email)
        val (seller, screen) = sellersProfile()
        val boat = store.listings.values.first { it.sellerId == seller.id && it.title == "Rowing boat" }

        tap(screen, "favorite_button") // the newest listing: the boat
        await(screen) { boat.id in viewer.favourites }

        assertTrue(boat.id in viewer.favourites)
    }

    @Test
    fun `blocking a seller from the profile reaches the server`() {
        val viewer = newUser("Kurt")
        logIn(viewer.email)
        val (seller, screen) = sellersProfile()

        tapTopEnd(screen) // the toolbar's overflow button
        click(screen, "Block user")
        settle(300)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await(screen) { seller.publicAccountId in viewer.blocked }

        assertTrue(seller.publicAccountId in viewer.blocked)
    }

    // --- what the shared steps don't do: wait for a condition, tap an untexted button, type ---

    private fun await(screen: Activity, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 10_000
        var texts = awaitText(screen, "", 0)
        while (!done(texts) && System.currentTimeMillis() < end) {
            settle(100)
            texts = awaitText(screen, "", 0)
        }
        return texts
    }

    private fun composeRoots(v: View): List<SemanticsNode> = AppStart.composeRoots(v).map { it.semanticsOwner.rootSemanticsNode }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)

    /** The screen's nodes and its open dialog's, laid out. */
    private fun nodes(screen: Activity): List<SemanticsNode> {
        awaitText(screen, "", 0)
        val dialog = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.window?.decorView
        return (composeRoots(screen.window.decorView) + (dialog?.let(::composeRoots) ?: emptyList())).flatMap(::all)
    }

    private fun SemanticsNode.clicked() = config.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true

    /** Taps the first button tagged [tag] (the tag a screen gives its untexted buttons). */
    private fun tap(screen: Activity, tag: String) {
        val node = nodes(screen).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag && it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertTrue("no button tagged $tag", node?.clicked() == true)
        AppStart.turnLooper(200)
    }

    private fun tapDescribed(screen: Activity, description: String) {
        val node = nodes(screen).firstOrNull { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertTrue("no button described $description", node?.clicked() == true)
        AppStart.turnLooper(200)
    }

    /** Chooses [text] in the open dialog (a list behind it may show the same text). */
    private fun choose(screen: Activity, text: String) {
        awaitText(screen, "", 0)
        val dialog = composeRoots((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).flatMap(::all)
        val option = dialog.firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && it.config.getOrNull(SemanticsActions.OnClick) != null }
        assertTrue("no option $text", option?.clicked() == true)
        AppStart.turnLooper(200)
    }

    /** Taps the untexted button at the top end of the screen (a toolbar's overflow button). */
    private fun tapTopEnd(screen: Activity) {
        val buttons = nodes(screen).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && !it.boundsInRoot.isEmpty }
        val top = buttons.minOf { it.boundsInRoot.top }
        assertTrue(buttons.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.right }.clicked())
        AppStart.turnLooper(200)
    }

    /** Replaces the text of the field that shows [old], as typing does. */
    private fun type(screen: Activity, old: String, new: String) {
        val field = nodes(screen).first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == old }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(new))
        AppStart.turnLooper(200)
    }

    @Test
    fun `the options sheet restored after a rotation closes instead of pausing with no listing`() {
        val screen = myListings()

        tap(screen, "my_listings_item_action_more")
        screen.recreate()
        settle(300)

        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }
}
