/*
 * Inputs for sending: conversationId picks the target, and the other three fields form the body.
 */
package ch.tutti.messaging.data.datasource.remote

data class SendMessageParams(
    val conversationId: String,
    val id: String,
    val type: String,
    val payload: String,
)
