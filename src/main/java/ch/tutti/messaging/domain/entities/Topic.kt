package ch.tutti.messaging.domain.entities

/** @property newMessageCount The number of new messages */
interface Topic {
  /**
   * Count of new messages only, not total messages.
   */
  val newMessageCount: Int
}

/** Whether a conversation or item has messages the user has not read. */
val Topic.hasNewMessages: Boolean
    get() = newMessageCount > 0
