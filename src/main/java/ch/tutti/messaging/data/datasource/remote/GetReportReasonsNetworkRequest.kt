package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.mappers.toDomain
import ch.tutti.messaging.data.datasource.remote.services.ReportConversationApi
import ch.tutti.messaging.domain.entities.ReportReason

class GetReportReasonsNetworkRequest(
    private val reportConversationApi: ReportConversationApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<ReportReason>, Unit> by simpleNetworkRequest(
    { _: Unit ->
        val response = reportConversationApi.getReportReasons()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Result.success(body.toDomain())
        } else {
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker,
)
