/*
 * Marks a message as sent by the current user or by another account.
 */
package ch.tutti.messaging.domain.entities

sealed class MessageSource {
  abstract val name: String?

  data class CurrentUser(override val name: String?) : MessageSource()
  data class OtherUser(val publicAccountId: String, override val name: String? = null) :
      MessageSource()
}
