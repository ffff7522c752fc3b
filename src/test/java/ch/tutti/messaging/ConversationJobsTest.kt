package ch.tutti.messaging

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.texts
import ch.tutti.messaging.ui.ConversationDetailsActivity
import ch.tutti.navigation.Screen
import ch.tutti.stubs.server.MessagingRoutes
import ch.tutti.stubs.server.Store
import coil.imageLoader
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The conversation list's tabs, the chat's options, reports, images, the unread badge and the gallery against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ConversationJobsTest : JobsTestFixture() {

    private val store get() = AppStart.server.store

    /** The device's photo library (MediaStore), which Robolectric doesn't have: one photo in one album. */
    class PhotoLibrary : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(projection!!.map { if (it == MediaStore.Images.Media.BUCKET_DISPLAY_NAME) "Camera" else 1L })
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, "photo.jpg"), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Signs in as the app does at its start: the splash loads the user's profile before home opens. */
    private fun start(): Store.User {
        // Robolectric leaves the app's process name unset; on a device it is the package (WorkManager runs work only there).
        context.applicationInfo.processName = context.packageName
        // WorkManager is set up once a JVM, on the Application of the first test that asked for it
        androidx.work.impl.WorkManagerImpl.getInstance()?.applicationContext?.applicationInfo?.processName = context.packageName
        val user = logIn()
        AppStart.launch()
        home = AppStart.awaitNextActivity()
        return user
    }

    private var home: Intent? = null

    private fun user(email: String) = store.users.values.first { it.email == email }

    private fun say(conversationId: String, from: String, text: String) = synchronized(store) {
        store.addMessage(store.conversations.getValue(conversationId), user(from), UUID.randomUUID().toString(), "text", text)
    }

    /** Taps the view showing [text] as a user would (the nearest clickable view around it), in the open dialog when there is one. */
    private fun tap(activity: Activity, text: String, inDialog: Boolean = false) {
        MessagingTesting.layOut(activity)
        val root = if (inDialog) ShadowDialog.getLatestDialog().window!!.decorView else activity.window.decorView
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text?.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view = find(root) ?: error("no \"$text\" in ${texts(activity)}")
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        AppStart.turnLooper(200)
    }

    /** A conversation of Anna's about the shop's bicycle, opened in the chat as the list opens it. */
    private fun openChat(anna: Store.User): Pair<Store.Conversation, Activity> {
        val conversation = synchronized(store) { store.reply(anna, store.listings.getValue("5005"), "Is the bike still there?") }
        val chat = open(Intent(context, ConversationDetailsActivity::class.java).putExtra("conversation_id", conversation.id))
        awaitShown(chat, "Is the bike still there?")
        return conversation to chat
    }

    private fun awaitShown(activity: Activity, text: String) =
        assertTrue(texts(activity).toString(), awaitUntil { texts(activity).any { it.contains(text) } })

    @Test
    fun `the buy and sell tabs list the conversations and a new message on the server shows in the list`() {
        val anna = start()
        val bought = synchronized(store) { store.reply(anna, store.listings.getValue("5006"), "Is the mountain bike available?") }
        synchronized(store) { store.reply(user("ben@example.com"), store.listings.getValue("5001"), "Would you take 200?") }
        val screen = open(Intent().setClassName(context, "ch.tutti.messaging.ui.MessagingTopLevelActivity"))
        awaitShown(screen, store.listings.getValue("5006").title)
        assertTrue(texts(screen).contains("Is the mountain bike available?"))

        tap(screen, "Sell")
        awaitShown(screen, store.listings.getValue("5001").title)

        tap(screen, "Buy")
        say(bought.id, "shop@example.com", "Yes, come and try it.")
        awaitShown(screen, "Yes, come and try it.")
    }

    @Test
    fun `messages arriving in the open chat scroll it down to the newest`() {
        val (conversation, chat) = openChat(start())
        repeat(15) { say(conversation.id, "shop@example.com", "Reply ${it + 1}") }
        awaitShown(chat, "Reply 15")
    }

    @Test
    fun `the chat's options block and unblock the other user on the server`() {
        val anna = start()
        val shop = user("shop@example.com")
        val (_, chat) = openChat(anna)

        MessagingTesting.openChatOptions(chat)
        tap(chat, "Block the user", inDialog = true)
        assertTrue(awaitUntil { shop.publicAccountId in anna.blocked })
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.isShowing != true })

        MessagingTesting.openChatOptions(chat)
        tap(chat, "Unblock", inDialog = true)
        assertTrue(awaitUntil { shop.publicAccountId !in anna.blocked })
    }

    @Test
    fun `the chat's options remove the conversation on the server and close the chat`() {
        val anna = start()
        val (conversation, chat) = openChat(anna)

        MessagingTesting.openChatOptions(chat)
        tap(chat, "Remove conversation", inDialog = true)
        tap(chat, "Remove", inDialog = true)
        assertTrue(awaitUntil { anna.id in conversation.archivedBy })
        assertTrue(awaitUntil { chat.isFinishing })
    }

    @Test
    fun `the chat's options open the other user's profile`() {
        val anna = start()
        val (_, chat) = openChat(anna)

        MessagingTesting.openChatOptions(chat)
        tap(chat, "View profile", inDialog = true)
        val profile = open(MessagingTesting.started()!!)
        awaitShown(profile, user("shop@example.com").name)
    }

    @Test
    fun `reporting a conversation from the chat's options sends the report to the server`() {
        val anna = start()
        val (conversation, chat) = openChat(anna)

        MessagingTesting.openChatOptions(chat)
        tap(chat, "Report conversation", inDialog = true)
        val report = open(MessagingTesting.started()!!)
        awaitShown(report, "Select a reason")
        MessagingTesting.click(report, "Select a reason")
        awaitShown(report, "Spam")
        MessagingTesting.click(report, "Spam")
        MessagingTesting.click(report, "Submit")
        assertTrue(awaitUntil { store.reports.any { it.kind == "conversation" && it.targetId == conversation.id && it.fields["reasonId"] == "spam" } })
    }

    @Test
    fun `the chat's options restored after a rotation close instead of crashing`() {
        val seeded = store.conversations.keys.toSet()
        val (_, chat) = openChat(start())

        MessagingTesting.openChatOptions(chat)
        chat.recreate()
        AppStart.turnLooper(200)
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.isShowing != true })
        store.conversations.keys.retainAll(seeded)
    }

    @Test
    fun `an image picked in the chat is uploaded in the background and sent to the server`() {
        val anna = start()
        val (conversation, chat) = openChat(anna)
        MessagingTesting.photoInLibrary()

        chat.findViewById<View>(R.id.uploadImage).performClick()
        AppStart.turnLooper(200)
        MessagingTesting.pickPhoto()
        assertTrue(awaitUntil(20_000) { conversation.messages.any { it.type == "image" && it.senderId == anna.id } })
    }

    @Test
    fun `the bottom bar's messages entry shows the server's unread count`() {
        val anna = start()
        val bought = synchronized(store) { store.reply(anna, store.listings.getValue("5006"), "Is the mountain bike available?") }
        say(bought.id, "shop@example.com", "It is.")
        val expected = synchronized(store) {
            store.conversations.values.count { (anna.id == it.buyerId || anna.id == it.sellerId) && anna.id !in it.archivedBy && MessagingRoutes.unread(it, anna) > 0 }
        }
        val screen = open(home!!)
        fun find(v: View): BottomNavigationView? = v as? BottomNavigationView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val bar = find(screen.window.decorView)!!
        val messages = Screen.bottomBar.indexOf(Screen.Messages)
        assertTrue(awaitUntil { bar.getBadge(messages)?.isVisible == true })
        assertEquals(expected, bar.getBadge(messages)!!.number)
    }

    @Test
    fun `a chat image opens full screen in the gallery`() {
        val anna = start()
        val shop = user("shop@example.com")
        val conversation = synchronized(store) { store.reply(anna, store.listings.getValue("5005"), "Any scratches?") }
        val image = synchronized(store) { store.addMessage(conversation, shop, UUID.randomUUID().toString(), "image", store.storeImage(AppStart.photo)) }
        val chat = open(Intent(context, ConversationDetailsActivity::class.java).putExtra("conversation_id", conversation.id))
        val messages = chat.findViewById<RecyclerView>(R.id.messages)
        fun shownImage() = (0 until messages.childCount).map { messages.getChildAt(it).findViewById<View>(R.id.imageMessage) }.firstOrNull { it.isShown }
        assertTrue(awaitUntil { MessagingTesting.layOut(chat); shownImage() != null })
        shownImage()!!.performClick()
        AppStart.turnLooper(200)
        val galleryIntent = MessagingTesting.started()!!

        // Once the chat has the image in the image loader's caches, they are cleared: the gallery's own load shows on the server.
        assertTrue(awaitUntil { context.imageLoader.memoryCache!!.keys.any { it.key.endsWith(image.payload) } })
        context.imageLoader.run { memoryCache?.clear(); diskCache?.clear() }
        val seen = AppStart.server.requests.size
        val gallery = open(galleryIntent)
        assertTrue(awaitUntil { MessagingTesting.layOut(gallery); AppStart.server.requests.drop(seen).any { it.contains(image.payload) } })
    }

    @Test
    fun `a logout clears the open conversation list of the account's conversations`() {
        start()
        val laptop = store.listings.getValue("5003").title // the seed's conversation of Anna's
        val screen = open(Intent().setClassName(context, "ch.tutti.messaging.ui.MessagingTopLevelActivity"))
        awaitShown(screen, laptop)

        MessagingTesting.koin<SessionRepository>().session = Session.GuestSession
        assertTrue(texts(screen).toString(), awaitUntil { texts(screen).none { it.contains(laptop) } })
    }
}
