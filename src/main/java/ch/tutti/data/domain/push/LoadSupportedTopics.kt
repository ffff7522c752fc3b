/*
 * Returns the tags of the two push message types, saved-search daily summaries and new
 * conversation messages, used as registration topics.
 */
package ch.tutti.data.domain.push

import ch.tutti.core.notifications.model.PushMessageType

class LoadSupportedTopics {

    operator fun invoke(): List<String> {
        return listOf(
            PushMessageType.SAVED_SEARCHES_DAILY_SUMMARY,
            PushMessageType.CONVERSATIONS_NEW_MESSAGE,
        ).map {
            it.tag
        }
    }
}
