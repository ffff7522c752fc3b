package ch.tutti.core.marketing

/**
 * Whether an in-app marketing message may show now, or was held back to be shown later.
 */
sealed class InAppMessageState {
    object Idle : InAppMessageState()

    /** A message (by id, empty when none was named) is waiting to be shown. */
    data class Delayed(val messageId: String) : InAppMessageState()
}

/**
 * Holds the in-app message state shared by the marketing SDK set-up and the screens.
 */
class InAppMessageStateProvider {

    var state: InAppMessageState = InAppMessageState.Idle
        private set

    fun delay(messageId: String? = null) {
        state = InAppMessageState.Delayed(messageId.orEmpty())
    }

    /**
     * The id of the delayed message, or "" when none; the state goes back to Idle.
     */
    fun consume(): String {
        val id = (state as? InAppMessageState.Delayed)?.messageId.orEmpty()
        state = InAppMessageState.Idle
        return id
    }
}
