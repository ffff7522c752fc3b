package ch.tutti.messaging

import android.content.Intent
import android.widget.EditText
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.MessagingTesting.texts
import ch.tutti.messaging.ui.ConversationDetailsActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A removed chat leaves the messages list; the reply form shows the server's field errors. */
@RunWith(RobolectricTestRunner::class)
class RemovedChatAndReplyErrorsJobsTest : JobsTestFixture() {

    private val store get() = AppStart.server.store

    @Test
    fun `a conversation removed from the chat's options leaves the messages list`() {
        val anna = logIn()
        val listing = store.listings.getValue("5005")
        val conversation = synchronized(store) { store.reply(anna, listing, "Can I pick the bike up tonight?") }
        val list = open(Intent().setClassName(context, "ch.tutti.messaging.ui.MessagingTopLevelActivity"))
        awaitText(list, listing.title)

        val chat = open(Intent(context, ConversationDetailsActivity::class.java).putExtra("conversation_id", conversation.id))
        awaitText(chat, "Can I pick the bike up tonight?")
        MessagingTesting.openChatOptions(chat)
        click(chat, "Remove conversation")
        click(chat, "Remove")
        assertTrue(awaitUntil { anna.id in conversation.archivedBy })

        assertTrue(texts(list).toString(), awaitUntil { texts(list).none { it == listing.title } })
        conversation.archivedBy.remove(anna.id) // listed again for later tests in this JVM
    }

    @Test
    fun `the reply form shows the server's field error for an empty message`() {
        val anna = logIn()
        val details = MessagingTesting.detailsFromHome("Mountain bicycle")
        click(details, "Message")
        click(details, "Is it still available?")
        awaitText(details, anna.name) // the form fills in the sender's profile before it sends
        val form = ShadowDialog.getLatestDialog()

        // The message is emptied and Send tapped at once, before the form's state disables the button.
        form.findViewById<EditText>(ch.tutti.adreply.R.id.messageBody).setText("")
        form.findViewById<android.view.View>(ch.tutti.adreply.R.id.sendButton).performClick()

        val messageLayout = form.findViewById<TextInputLayout>(ch.tutti.adreply.R.id.userMessageLayout)
        assertTrue(awaitUntil { messageLayout.error?.toString() == "Please write a message" })
    }

    @Test
    fun `a field mended on the reply form loses its error when the next send names only the other field`() {
        val anna = logIn()
        val details = MessagingTesting.detailsFromHome("Mountain bicycle")
        click(details, "Message")
        click(details, "Is it still available?")
        awaitText(details, anna.name)
        val form = ShadowDialog.getLatestDialog()
        val body = form.findViewById<EditText>(ch.tutti.adreply.R.id.messageBody)
        val send = form.findViewById<android.view.View>(ch.tutti.adreply.R.id.sendButton)
        val messageLayout = form.findViewById<TextInputLayout>(ch.tutti.adreply.R.id.userMessageLayout)
        val phoneLayout = form.findViewById<TextInputLayout>(ch.tutti.adreply.R.id.userPhoneLayout)

        form.findViewById<EditText>(ch.tutti.adreply.R.id.userContactPhone).setText("12")
        body.setText("")
        send.performClick() // both the message and the phone are wrong
        assertTrue(awaitUntil { messageLayout.error?.toString() == "Please write a message" && phoneLayout.error != null })

        body.setText("Is it still available?")
        assertTrue(awaitUntil { send.isEnabled })
        send.performClick() // only the phone is wrong now

        assertTrue(awaitUntil { messageLayout.error.isNullOrEmpty() })
        assertTrue(phoneLayout.error?.toString() == "Please enter a valid phone number")
    }
}
