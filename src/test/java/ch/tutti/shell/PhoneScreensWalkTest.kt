package ch.tutti.shell

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The screens within three touches of the start, drawn as on a phone of 360 by 740 dp: each control and text they show
 * has a size, lies in its window and takes a touch at its middle; the walk goes on by touch alone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneScreensWalkTest : JobsTestFixture() {

    @Test
    fun `the screens within three touches of the start show their controls on a phone`() {
        val home = start()
        touch(home, "Accept all") // the consent dialog over home
        check(home)
        for (tab in listOf("Sell", "Messages", "Account")) {
            touch(home, tab)
            check(MessagingTesting.open(MessagingTesting.started()!!))
        }
        touch(home, "Account")
        touch(MessagingTesting.open(MessagingTesting.started()!!), "Log in")
        check(MessagingTesting.open(MessagingTesting.started()!!))

        // Signed in, with a conversation about a listing: the chat list, a chat and its image picker, a listing's reply form.
        val anna = MessagingTesting.logIn()
        val store = AppStart.server.store
        val chats = synchronized(store) { store.conversations.keys.toSet() }
        synchronized(store) { store.reply(anna, store.listings.getValue("5006"), "Is the mountain bike available?") }
        try {
            touch(home, "Messages")
            val messages = MessagingTesting.open(MessagingTesting.started()!!)
            check(messages)
            touch(messages, "Mountain bicycle")
            val chat = MessagingTesting.open(MessagingTesting.started()!!)
            check(chat)
            MessagingTesting.photoInLibrary()
            touch(chat, "Select images")
            check(chat) // the image picker sheet
            ShadowDialog.getLatestDialog().dismiss()

            touch(home, "Mountain bicycle")
            val details = MessagingTesting.open(MessagingTesting.started()!!)
            check(details)
            touch(details, "Message")
            check(details) // the quick replies
            touch(details, "Is it still available?")
            check(details)

            touch(home, "Account")
            val profile = MessagingTesting.open(MessagingTesting.started()!!)
            MessagingTesting.awaitText(profile, "My ads")
            check(profile)
            touch(profile, "My ads")
            val listings = MessagingTesting.open(MessagingTesting.started()!!)
            MessagingTesting.awaitText(listings, "Smartphone 128 GB, like new")
            check(listings)
            touch(listings, "my_listings_item_action_bump")
            val promote = MessagingTesting.open(MessagingTesting.started()!!)
            check(promote)
            touch(promote, "Bump")
            check(promote)
        } finally {
            synchronized(store) { store.conversations.keys.retainAll(chats) }
        }
    }

    /** The launcher's splash holds its window from drawing till it moves on, so it is created but not made visible. */
    private fun start(): Activity {
        // The system creates the app's content providers as its process starts (Picasso's takes its context there).
        MessagingTesting.context.contentResolver.acquireContentProviderClient("${MessagingTesting.context.packageName}.com.squareup.picasso")?.close()
        val intent = AppStart.launcherIntent()
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).create().start().resume()
        return MessagingTesting.open(AppStart.awaitNextActivity()!!).also { check(it) }
    }

    /** Every shown control and text of the screen (and its open dialog) has a size, lies in its window or a scrolling list, and a control takes a touch. */
    private fun check(activity: Activity) {
        MessagingTesting.stepUntil(1_500) { false }
        MessagingTesting.layOut(activity)
        val faults = MessagingTesting.windows(activity).flatMap { window -> views(window).mapNotNull { fault(window, it) } + overlaps(window) }
        assertTrue("${activity.javaClass.simpleName}: $faults", faults.isEmpty())
    }

    private fun views(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun fault(window: View, view: View): String? {
        val shows = view.isClickable || (view is TextView && !view.text.isNullOrBlank())
        if (!shows) return null
        val name = name(view)
        if (view.width == 0 || view.height == 0) return "$name is ${view.width}x${view.height} px"
        if (scrolls(view)) return null
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        if (at[0] < 0 || at[1] < 0 || at[0] + view.width > window.width || at[1] + view.height > window.height) return "$name lies off the screen at ${at.toList()}"
        if (view.isClickable && view.isEnabled && !takesTouch(view)) return "$name is covered"
        return null
    }

    /** Two texts that lie on one another can't be read. */
    private fun overlaps(window: View): List<String> {
        val texts = views(window).filter { it is TextView && !it.text.isNullOrBlank() && it.width > 0 && it.height > 0 }
        val rects = texts.map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        return texts.indices.flatMap { i -> (i + 1 until texts.size).filter { android.graphics.Rect.intersects(rects[i], rects[it]) }.map { "${name(texts[i])} lies on ${name(texts[it])}" } }
    }

    /** A view in a scrolling list or pane may lie beyond the window until it is scrolled to. */
    private fun scrolls(view: View): Boolean = generateSequence(view.parent as? View) { it.parent as? View }
        .any { it.canScrollVertically(1) || it.canScrollVertically(-1) || it.canScrollHorizontally(1) || it.canScrollHorizontally(-1) }

    /** A finger put down on the middle of [view] presses it (a view lying over it would take the touch); the touch is then cancelled. */
    private fun takesTouch(view: View): Boolean {
        val (x, y) = middle(view)
        val t = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        AppStart.turnLooper(200) // the tap timeout of a view in a scrolling container
        val pressed = view.isPressed
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, x, y, 0))
        return pressed
    }

    private fun middle(view: View): Pair<Float, Float> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] + view.width / 2f to at[1] + view.height / 2f
    }

    /** Touches the shown control with [text] (a button, a bar item, a Compose button labelled or tagged so) at its middle, as a finger would. */
    private fun touch(activity: Activity, text: String) {
        MessagingTesting.layOut(activity)
        val (window, at) = MessagingTesting.windows(activity).reversed().firstNotNullOf { window -> target(window, text)?.let { window to it } }
        val (x, y) = at
        while (MessagingTesting.started() != null) Unit // screens started before this touch are not its
        val t = SystemClock.uptimeMillis()
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppStart.turnLooper(300)
    }

    /** The middle of the shown control with [text] in [window]: a view labelled so (or its clickable parent), or a Compose node. */
    private fun target(window: View, text: String): Pair<Float, Float>? {
        val shown = views(window)
        shown.firstOrNull { it.label() == text }?.let { label -> return middle(generateSequence(label) { it.parent as? View }.first { it.isClickable }) }
        return shown.filterIsInstance<ViewRootForTest>().firstNotNullOfOrNull { clickable(it.semanticsOwner.unmergedRootSemanticsNode, text, null) }
            ?.boundsInWindow?.center?.let { it.x to it.y }
    }

    private fun clickable(node: SemanticsNode, text: String, parent: SemanticsNode?): SemanticsNode? {
        val here = if (SemanticsActions.OnClick in node.config) node else parent
        val shows = node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || node.config.getOrNull(SemanticsProperties.TestTag) == text
        if (here != null && shows) return here
        return node.children.firstNotNullOfOrNull { clickable(it, text, here) }
    }

    private fun View.label(): String? = (this as? TextView)?.text?.toString() ?: contentDescription?.toString()

    private fun name(view: View): String =
        (if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null)
            ?: "${view.javaClass.simpleName} \"${view.label().orEmpty()}\""
}
