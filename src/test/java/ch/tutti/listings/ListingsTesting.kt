package ch.tutti.listings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.MessagingTesting
import ch.tutti.splash.domain.usecase.LoadRemoteConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.core.context.GlobalContext
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Shared steps of the listings/account tests: the app's Koin graph, a signed-in seed user, screens. */
internal object ListingsTesting {

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Logs a seed user in on the stand-in server and stores the session the way the app does. */
    fun logIn(email: String = "anna@example.com"): String {
        AppStart.setStatus("active")
        val (user, token) = AppStart.server.store.login(email, "secret123")
        koin<SessionRepository>().session = Session.AuthenticatedSession(token, user.publicAccountId)
        return token
    }

    /** Opens a screen and turns the main looper until the app's calls to the server are answered. */
    fun open(intent: Intent, millis: Long = 3_000): Activity {
        AppStart.setStatus("active")
        return AppStart.open(intent).also { settle(millis) }
    }

    /** The form screens read their field groups from the remote config, which the splash loads at the app's start. */
    fun loadRemoteConfig() {
        val config = GlobalScope.async { koin<LoadRemoteConfig>()() }
        while (!config.isCompleted) settle(50)
    }

    fun settle(millis: Long = 2_000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            AppStart.turnLooper(50)
            Thread.sleep(20)
        }
    }

    /** Waits until the screen shows [text] (or the time is up) and returns what it shows. */
    fun awaitText(activity: Activity, text: String, millis: Long = 10_000): List<String> {
        val end = System.currentTimeMillis() + millis
        var texts = laidOutTexts(activity)
        while (texts.none { it.contains(text) } && System.currentTimeMillis() < end) {
            AppStart.turnLooper(50)
            Thread.sleep(20)
            texts = laidOutTexts(activity)
        }
        return texts
    }

    /** Robolectric draws nothing, so Compose lays out (and lazy lists compose their rows) only when asked. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun laidOutTexts(activity: Activity): List<String> {
        AppStart.composeRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return AppStart.visibleTexts(activity)
    }

    /** Clicks what the screen shows as [text] (a Compose node with a click action, or a view). */
    fun click(activity: Activity, text: String) {
        val roots = MessagingTesting.windows(activity)
        for (attempt in 0 until 40) {
            laidOutTexts(activity)
            for (root in roots) if (clickIn(root, text)) { AppStart.turnLooper(200); return }
            // not on screen: scroll the screen's lists down, as a user looks for it
            if (attempt % 10 == 0) AppStart.composeRoots(activity.window.decorView).forEach { scrollDown(it.semanticsOwner.rootSemanticsNode) }
            AppStart.turnLooper(100)
        }
        error("nothing to click shows \"$text\" in ${AppStart.visibleTexts(activity)}")
    }

    private fun clickIn(view: android.view.View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is ViewRootForTest && clickNode(view.semanticsOwner.rootSemanticsNode, text)) return true
        if (view is android.widget.TextView && view.text?.toString() == text && view.isClickable) return view.performClick()
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) if (clickIn(view.getChildAt(i), text)) return true
        return false
    }

    private fun scrollDown(node: SemanticsNode) {
        node.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 100_000f)
        node.children.forEach(::scrollDown)
    }

    private fun clickNode(node: SemanticsNode, text: String): Boolean {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        val onClick = node.config.getOrNull(SemanticsActions.OnClick)
        if (onClick != null && texts.any { it == text }) return onClick.action?.invoke() ?: false
        return node.children.any { clickNode(it, text) }
    }

    /** Clicks the row (a clickable view) that shows [text]. */
    fun clickRow(activity: Activity, text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            findText(activity.window.decorView, text)?.let { var v: View = it; while (!v.isClickable) v = v.parent as View; v.performClick(); settle(500); return }
            settle(100)
        }
        error("no row shows \"$text\" in ${AppStart.visibleTexts(activity)}")
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text?.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the Compose button tagged [tag] in the row that shows [rowText]. */
    fun clickTagBeside(activity: Activity, tag: String, rowText: String) {
        awaitText(activity, rowText)
        val root = (AppStart.composeRoots(activity.window.decorView).firstOrNull() ?: error("no compose root")).semanticsOwner.unmergedRootSemanticsNode
        val title = allNodes(root).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == rowText } }
        // the row is the nearest enclosing node that holds such a button
        val button = generateSequence(title) { it.parent }.firstNotNullOfOrNull { row ->
            allNodes(row).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        } ?: error("no $tag beside \"$rowText\"")
        val clickable = generateSequence(button) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        settle(1_000)
    }

    private fun allNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::allNodes)

    fun nextStartedActivity(): Intent? =
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    val context: android.content.Context get() = ApplicationProvider.getApplicationContext()
}
