package ch.tutti.messaging

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import ch.tutti.AppStart
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import org.koin.core.context.GlobalContext
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Steps the messaging/search tests share: the app's Koin graph, a signed-in seed user, screens. */
object MessagingTesting {

    inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    val context: android.content.Context get() = ApplicationProvider.getApplicationContext()

    fun logIn(email: String = "anna@example.com"): ch.tutti.stubs.server.Store.User {
        AppStart.setStatus("active")
        val (user, token) = AppStart.server.store.login(email, "secret123")
        koin<SessionRepository>().session = Session.AuthenticatedSession(token, user.publicAccountId)
        return user
    }

    /** WorkManager's default initializer, which the manifest's startup provider runs before the Application and Robolectric doesn't; once a process, as AppInitializer keeps what it made. */
    private val startup by lazy { AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer::class.java) }

    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Creates, starts and resumes the activity an intent names, as AppStart.open does, keeping it for [closeScreens]. */
    fun open(intent: Intent): Activity {
        AppStart.setStatus("active")
        startup
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).also(screens::add).setup().get().also { AppStart.turnLooper(200) }
    }

    /**
     * Destroys the screens a test opened and lets their last frame run: a Compose frame still pending when Robolectric
     * resets the main looper after a test leaves Compose's main-thread dispatcher (a static) waiting for it in every later test.
     */
    fun closeScreens() {
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
        AppStart.turnLooper(100)
    }

    /** Turns the main looper until [done] holds (or the time is up). */
    fun awaitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            AppStart.turnLooper(50)
            Thread.sleep(20)
        }
        return done()
    }

    /**
     * Turns the main looper one task at a time until [done] holds or the time is up: a running loading animation
     * keeps posting frames, so idling the looper (as [click] and [awaitUntil] do) may never end.
     */
    fun stepUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            val turn = System.currentTimeMillis() + 50
            while (System.currentTimeMillis() < turn && looper.nextScheduledTaskTime.toMillis() != 0L) looper.runOneTask()
            Thread.sleep(20)
        }
        return done()
    }

    fun awaitText(activity: Activity, text: String): List<String> {
        awaitUntil { texts(activity).any { it.contains(text) } }
        return texts(activity)
    }

    /** The visible texts once Compose has laid out (Robolectric draws nothing, and lazy lists compose their rows in layout). */
    fun texts(activity: Activity): List<String> {
        layOut(activity)
        return AppStart.visibleTexts(activity)
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun layOut(activity: Activity) {
        windows(activity).flatMap { AppStart.composeRoots(it) }.forEach { it.measureAndLayoutForTest() }
    }

    /** The screen's window and, above it, its open dialog's. */
    fun windows(activity: Activity): List<android.view.View> =
        listOfNotNull(activity.window.decorView, (ShadowDialog.getLatestDialog() as android.app.Dialog?)?.takeIf { it.isShowing }?.window?.decorView)

    /** Performs the click of the Compose node or view that shows [text] (or is described by it). */
    fun click(activity: Activity, text: String) {
        press(activity, text)
        AppStart.turnLooper(200)
    }

    /** As [click], then turns the looper in bounded steps ([stepUntil]): a loading animation the click starts keeps idling from ending. */
    fun tap(activity: Activity, text: String) {
        press(activity, text)
        stepUntil(200) { false }
    }

    private fun press(activity: Activity, text: String) {
        layOut(activity)
        check(windows(activity).any { clickIn(it, text) }) { "nothing to click shows \"$text\" in ${AppStart.visibleTexts(activity)}" }
    }

    /** Types [text] into the first editable Compose field of the screen. */
    fun type(activity: Activity, text: String) {
        check(AppStart.composeRoots(activity.window.decorView).any { setText(it.semanticsOwner.unmergedRootSemanticsNode, text) }) { "no text field" }
        AppStart.turnLooper(200)
    }

    private fun setText(node: SemanticsNode, text: String): Boolean {
        node.config.getOrNull(SemanticsActions.SetText)?.action?.let { return it(AnnotatedString(text)) }
        return node.children.any { setText(it, text) }
    }

    private fun clickIn(view: android.view.View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is ViewRootForTest && clickNode(view.semanticsOwner.unmergedRootSemanticsNode, text)) return true
        if (view is android.widget.TextView && view.text?.toString() == text && view.isClickable) return view.performClick()
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) if (clickIn(view.getChildAt(i), text)) return true
        return false
    }

    private fun clickNode(node: SemanticsNode, text: String, parentClick: (() -> Boolean)? = null): Boolean {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        val onClick = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: parentClick
        if (onClick != null && texts.any { it == text }) return onClick()
        return node.children.any { clickNode(it, text, onClick) }
    }

    /** One photo in the device's photo library ([ConversationJobsTest.PhotoLibrary]). */
    fun photoInLibrary() {
        java.io.File(context.cacheDir, "photo.jpg").writeBytes(AppStart.photo)
        Robolectric.setupContentProvider(ConversationJobsTest.PhotoLibrary::class.java, android.provider.MediaStore.AUTHORITY)
    }

    /** Selects the library's photo in the open image picker (its first row is the camera) and sends it. */
    fun pickPhoto() {
        val images = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(ch.tutti.image_picker.R.id.images)
        check(awaitUntil { images.findViewHolderForAdapterPosition(1) != null }) { "the image picker lists no photo" }
        images.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(ch.tutti.image_picker.R.id.image).performClick()
        AppStart.turnLooper(200)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(ch.tutti.image_picker.R.id.send).performClick()
        AppStart.turnLooper(200)
    }

    fun started(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    /** Starts the app from its launcher (the splash readies the remote config), then opens the listing's details from home. */
    fun detailsFromHome(title: String): Activity {
        AppStart.launch()
        val home = open(AppStart.awaitNextActivity()!!)
        awaitText(home, title)
        click(home, title)
        return open(started()!!).also { awaitText(it, title) }
    }

    /** Opens the chat's options sheet from its toolbar menu. */
    fun openChatOptions(chat: Activity) {
        val menu = chat.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        AppStart.turnLooper(200)
        check(awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }) { "no options sheet" }
    }
}
