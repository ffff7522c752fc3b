/*
 * Inputs for a receipt: the target conversation id and the offset sent in the body.
 */
package ch.tutti.messaging.data.datasource.remote

data class SendReceiptParams(
    val conversationId: String,
    val offset: Int,
)
