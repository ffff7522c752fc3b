/*
 * Posts a receipt holding an offset for one conversation. The request runs through
 * simpleNetworkRequest with the connection checker, and execute forwards to it. Success yields
 * Unit and the body is not read. Any unsuccessful response becomes a failure carrying the response
 * message.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi
import ch.tutti.messaging.data.model.dtos.ReceiptRequestBody

class SendReceiptNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, SendReceiptParams> {

    private val delegate = simpleNetworkRequest(
        { params: SendReceiptParams ->
            val response = messagingApi.sendReceipt(
                id = params.conversationId,
                message = ReceiptRequestBody(
                    offset = params.offset,
                ),
            )

            if (response.isSuccessful)
                Result.success(Unit)
            else
                Result.failure(Exception(response.message()))
        },
        connectionChecker = connectionChecker,
    )

    override suspend fun execute(params: SendReceiptParams) = delegate.execute(params)
}
