/*
 * Pairs a message with a public account id; both default to empty strings.
 */
package ch.tutti.data.model

data class MessageWithPublicAccountId(
    val publicAccountId: String = "",
    val message: String = "",
)
