/*
 * Push message kinds with string tags; UNKNOWN, with an empty tag, covers unrecognised codes.
 */
package ch.tutti.core.notifications.model

enum class PushMessageType(val tag: String) {
    SAVED_SEARCHES_DAILY_SUMMARY("saved_searches_daily_summary"),
    CONVERSATIONS_NEW_MESSAGE("conversations_new_message"),
    UNKNOWN(""),
}
