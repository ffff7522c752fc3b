package ch.tutti.messaging.ui.report

import ch.tutti.messaging.domain.entities.BlockedState
import java.io.Serializable

/** Where the report flow starts: the reason picker, or a notice before it. */
sealed class InitialScreen : Serializable {
    data class ReportConversation(
        val conversationId: String,
        val blockedState: BlockedState,
    ) : InitialScreen()

    data class ReportNotice(
        val title: String,
        val description: String,
        val conversationId: String,
        val blockedState: BlockedState,
    ) : InitialScreen()
}
