/*
 * Reports a conversation by building a body from its conversation id and reason id and posting it
 * through ReportConversationApi. The call is wrapped by simpleNetworkRequest together with the
 * connection checker, and execute only forwards to that wrapper. Callers get a Result whose
 * success carries no value.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.ReportConversationApi
import ch.tutti.messaging.data.model.dtos.ReportConversationRequestBody

class ReportConversationNetworkRequest(
    private val reportConversationApi: ReportConversationApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, ReportConversationParams> {

    /**
     * Built once per instance; the lambda runs again on every execute call.
     */
    private val delegate = simpleNetworkRequest(
        { params: ReportConversationParams ->
            val response = reportConversationApi.report(
                ReportConversationRequestBody(
                    conversationId = params.conversationId,
                    reasonId = params.reasonId,
                ),
            )
            // Only the success flag is read; any response body is ignored, and a failure holds an
            // Exception with no message.
            if (response.isSuccessful)
                Result.success(Unit)
            else
                Result.failure(Exception())
        },
        connectionChecker,
    )

    override suspend fun execute(params: ReportConversationParams) = delegate.execute(params)
}
