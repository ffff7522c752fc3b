/*
 * Inputs for reporting: the conversation to report and the chosen reason id.
 */
package ch.tutti.messaging.data.datasource.remote

data class ReportConversationParams(
    val conversationId: String,
    val reasonId: String,
)
