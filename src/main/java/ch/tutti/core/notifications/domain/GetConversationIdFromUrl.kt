/*
 * Extracts a conversation id from a notification url, returning null for null, empty or
 * non-matching input.
 */
package ch.tutti.core.notifications.domain

import java.util.regex.Matcher

internal class GetConversationIdFromUrl {

    operator fun invoke(url: String?): String? =
        url
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                CONVERSATION_ID_PATTERN
                    .toPattern()
                    .matcher(it.trim())
            }
            ?.takeIf(Matcher::find)
            ?.group(1)

    companion object {
        // Captures the conversation id that follows "/go/msg/" in a notification url
        private const val CONVERSATION_ID_PATTERN = "(?:/go/msg/)([\\w\\-_]+)"
    }
}
