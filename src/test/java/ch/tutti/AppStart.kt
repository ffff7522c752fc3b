package ch.tutti

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import ch.tutti.stubs.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Does the host's part of an app start under Robolectric: the stand-in server behind the app, the
 * launcher activity from the manifest, the main looper turned until the app opens its next screen.
 */
object AppStart {

    /** One server for the test JVM: the app reads its address once (ch.tutti.data.BuildConfig). */
    val server: StandInServer by lazy { StandInServer.start() }

    /** Answers of the stand-in server's status call: active, deprecated, inactive or maintenance. */
    fun setStatus(status: String) {
        server.setSystemProperties()
        server.store.maintenance = status == "maintenance"
        server.store.status = if (status == "maintenance") "active" else status
    }

    /** The launcher intent of the installed app, as the home screen would start it. */
    fun launcherIntent(): Intent {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no launcher activity in the manifest")
    }

    fun launcherInBuild(): Boolean =
        runCatching { Class.forName(launcherIntent().component!!.className) }.isSuccess

    /** Starts the launcher activity (created, started, resumed). */
    fun launch(intent: Intent = launcherIntent()): Activity = open(intent)

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { turnLooper(200) }
    }

    /** Turns the main looper until the app starts another activity; null when none starts in time. */
    fun awaitNextActivity(timeoutMillis: Long = 30_000): Intent? {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            turnLooper(20)
            app.nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    fun turnLooper(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The texts a user sees: the activity's views (Compose included) and an open dialog. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing && it.context.of(activity) }?.window?.decorView?.let { collect(it, texts) }
        return texts
    }

    /** A small JPEG, as a camera leaves one. */
    val photo: ByteArray by lazy {
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
    }

    /** The Compose views under [view]: Robolectric draws nothing, so tests reach Compose through their semantics. */
    fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A dialog shows on the activity whose context it was made with (a finished screen's dialog is not this one's). */
    private fun Context.of(activity: Activity): Boolean = this === activity || (this is ContextWrapper && baseContext.of(activity))

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        when {
            view is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode, texts)
            view is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let(texts::add)
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), texts) }
    }

    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
        node.children.forEach { collect(it, texts) }
    }
}
