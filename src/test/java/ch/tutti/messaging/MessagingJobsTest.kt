package ch.tutti.messaging

import android.content.Intent
import android.widget.EditText
import ch.tutti.AppStart
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.ui.ConversationDetailsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The chat (issue 8, job 2) as the app builds it, against the stand-in server's messaging routes. */
@RunWith(RobolectricTestRunner::class)
class MessagingJobsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the chat shows the conversation's messages and sends a typed one to the server`() {
        logIn()
        val screen = open(Intent(context, ConversationDetailsActivity::class.java).putExtra("conversation_id", "c1"))
        assertTrue(awaitText(screen, "Yes, it is.").toString(), MessagingTesting.texts(screen).contains("Yes, it is."))

        screen.findViewById<EditText>(R.id.userInput).setText("Can I pick it up today?")
        screen.findViewById<android.view.View>(R.id.sendBtn).performClick()

        val conversation = AppStart.server.store.conversations.getValue("c1")
        assertTrue(awaitUntil { conversation.messages.any { it.payload == "Can I pick it up today?" } })
        assertTrue(awaitText(screen, "Can I pick it up today?").contains("Can I pick it up today?"))
    }
}
