package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.data.repository.ReportConversationRepository
import ch.tutti.messaging.domain.entities.ReportReason

class ReportConversation(
    private val repository: ReportConversationRepository,
) {
    suspend operator fun invoke(conversationId: String, reason: ReportReason): Result<Unit> =
        repository.reportConversation(conversationId, reason.id)
}
