package ch.tutti.messaging

import android.content.Intent
import android.widget.EditText
import ch.tutti.AppStart
import ch.tutti.JobsTestFixture
import ch.tutti.messaging.MessagingTesting.awaitText
import ch.tutti.messaging.MessagingTesting.awaitUntil
import ch.tutti.messaging.MessagingTesting.click
import ch.tutti.messaging.MessagingTesting.koin
import ch.tutti.messaging.MessagingTesting.context
import ch.tutti.messaging.MessagingTesting.logIn
import ch.tutti.messaging.MessagingTesting.open
import ch.tutti.messaging.ui.ConversationDetailsActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.common_domain.usecases.block.BlockUser
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner

/** The chat and the blocked users list as the app builds it, against the stand-in server's messaging routes. */
@RunWith(RobolectricTestRunner::class)
class MessagingJobsTest : JobsTestFixture() {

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

    @Test
    fun `a blocked user is listed and unblocking lifts the block on the server`() {
        val user = logIn()
        koin<PublicAccountIdRepository>().publicAccountId = user.publicAccountId
        val ben = AppStart.server.store.users.values.first { it.email == "ben@example.com" }
        assertTrue(runBlocking { koin<BlockUser>()(ben.publicAccountId, ben.name) }.isSuccess)
        assertTrue(ben.publicAccountId in user.blocked)

        val screen = open(Intent().setClassName(context, "ch.tutti.profile.ui.BlockedUsersActivity"))
        assertTrue(awaitText(screen, ben.name).toString(), MessagingTesting.texts(screen).contains(ben.name))
        click(screen, "Unblock")
        assertTrue(awaitUntil { ben.publicAccountId !in user.blocked })
    }

    @Test
    fun `the messages tab lists the user's conversations`() {
        logIn()
        val screen = open(Intent().setClassName(context, "ch.tutti.messaging.ui.MessagingTopLevelActivity"))
        assertTrue(awaitText(screen, "Laptop 14 inch").toString(), MessagingTesting.texts(screen).any { it.contains("Laptop 14 inch") })
    }
}
