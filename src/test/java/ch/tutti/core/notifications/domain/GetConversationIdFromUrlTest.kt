package ch.tutti.core.notifications.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GetConversationIdFromUrlTest {

    private val getConversationId = GetConversationIdFromUrl()

    @Test
    fun `takes the id after go-msg from a notification url`() {
        assertEquals("a1-b_2", getConversationId(" https://www.marketplace.example/go/msg/a1-b_2?utm=push "))
    }

    @Test
    fun `has no id for empty or unrelated urls`() {
        assertNull(getConversationId(null))
        assertNull(getConversationId(""))
        assertNull(getConversationId("https://www.marketplace.example/go/vi/123"))
    }
}
