package ch.tutti.listings

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ch.tutti.AppStart
import ch.tutti.messaging.MessagingTesting
import ch.tutti.core.utils.PermissionUtil
import ch.tutti.listings.ListingsTesting.awaitText
import ch.tutti.listings.ListingsTesting.click
import ch.tutti.listings.ListingsTesting.context
import ch.tutti.listings.ListingsTesting.logIn
import ch.tutti.listings.ListingsTesting.nextStartedActivity
import ch.tutti.listings.ListingsTesting.open
import ch.tutti.listings.ListingsTesting.settle
import ch.tutti.messaging.ConversationJobsTest
import ch.tutti.my_listings.ui.MyListingsActivity
import ch.tutti.splash.domain.usecase.LoadRemoteConfig
import ch.tutti.stubs.server.Store
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A listing's edit and photo upload: the form that my listings' edit opens (ad_insertion's
 * AdInsertionActivity with the listing's id) saves a change and a new photo on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class EditFormJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppStart.setStatus("active")
    }

    private val store get() = AppStart.server.store
    private var lamp: Store.Listing? = null

    @After
    fun tearDown() {
        settle(300)
        stopKoin()
        lamp?.let { store.listings.remove(it.id); it.images.forEach(store.images::remove) } // other classes count the server's listings
    }

    /** A seller's lamp, opened in the form that my listings' edit starts. */
    private fun editForm(name: String): Activity {
        val user = store.register("${name.lowercase()}${store.newId()}@example.com", "secret123", null).also { it.name = name }
        lamp = Store.Listing(store.newId(), user.id, "Desk lamp", "About Desk lamp", 30, "1010", "8001", mutableListOf(), "active", store.now())
            .also { store.listings[it.id] = it }
        logIn(user.email)
        val config = GlobalScope.async { ListingsTesting.koin<LoadRemoteConfig>()() } // the splash loads the form's groups
        while (!config.isCompleted) settle(50)
        val list = open(MyListingsActivity.createIntent(context))
        awaitText(list, "Desk lamp")
        composeNodes(list).first { it.config.getOrNull(SemanticsProperties.TestTag) == "my_listings_item_action_more" }.config[SemanticsActions.OnClick].action!!()
        AppStart.turnLooper(200)
        click(list, "Edit")
        settle(300)
        return open(nextStartedActivity()!!).also { awaitText(it, "About Desk lamp") }
    }

    @Test
    fun `a listing changed in the edit form is saved on the server`() {
        val form = editForm("Paul")

        field(form, "Desk lamp").config[SemanticsActions.SetText].action!!(AnnotatedString("Brass desk lamp"))
        AppStart.turnLooper(200)
        click(form, "Publish")
        await { lamp!!.title == "Brass desk lamp" }

        assertEquals("Brass desk lamp", lamp!!.title)
    }

    @Test
    fun `a photo added in the edit form is uploaded and saved with the listing`() {
        MessagingTesting.photoInLibrary()
        shadowOf(context as Application).grantPermissions(PermissionUtil.writeExternalStoragePermission)
        val form = editForm("Rita")
        val before = store.images.keys.toSet()

        click(form, "Add photos")
        MessagingTesting.pickPhoto()
        click(form, "Publish")
        await { lamp!!.images.isNotEmpty() }

        val photo = lamp!!.images.single()
        assertTrue(photo, photo !in before && store.images.containsKey(photo))
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) settle(100)
    }

    /** The text field showing [text], scrolled to as a user does (the form's list lays out only what is on screen). */
    private fun field(form: Activity, text: String): SemanticsNode {
        repeat(20) {
            composeNodes(form).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text }?.let { return it }
            composeNodes(form).forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 200f) }
            AppStart.turnLooper(100)
        }
        error("no field shows $text")
    }

    private fun composeNodes(screen: Activity): List<SemanticsNode> {
        awaitText(screen, "", 0)
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return AppStart.composeRoots(screen.window.decorView).map { it.semanticsOwner.rootSemanticsNode }.flatMap(::all)
    }
}
