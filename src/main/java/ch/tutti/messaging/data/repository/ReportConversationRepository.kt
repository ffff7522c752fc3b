package ch.tutti.messaging.data.repository

import ch.tutti.data.network.NetworkRequest
import ch.tutti.messaging.data.datasource.remote.ReportConversationParams
import ch.tutti.messaging.domain.entities.ReportReason

interface ReportConversationRepository {
    suspend fun getReportReasons(): Result<List<ReportReason>>
    suspend fun reportConversation(conversationId: String, reasonId: String): Result<Unit>
}

class ReportConversationRepositoryImpl(
    private val getReportReasonsNetworkRequest: NetworkRequest<List<ReportReason>, Unit>,
    private val reportConversationNetworkRequest: NetworkRequest<Unit, ReportConversationParams>,
) : ReportConversationRepository {

    override suspend fun getReportReasons(): Result<List<ReportReason>> =
        getReportReasonsNetworkRequest.execute(Unit)

    override suspend fun reportConversation(conversationId: String, reasonId: String): Result<Unit> =
        reportConversationNetworkRequest.execute(ReportConversationParams(conversationId, reasonId))
}
