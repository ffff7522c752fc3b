package ch.tutti.messaging.domain.usecases

import ch.tutti.messaging.data.repository.ReportConversationRepository
import ch.tutti.messaging.domain.entities.ReportReason

class FetchReportReasons(
    private val repository: ReportConversationRepository,
) {
    suspend operator fun invoke(): Result<List<ReportReason>> = repository.getReportReasons()
}
