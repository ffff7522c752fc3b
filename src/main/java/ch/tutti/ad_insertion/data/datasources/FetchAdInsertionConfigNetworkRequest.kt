/*
 * Loads the listing form configuration from AdInsertionApi.getConfig and maps it to domain form
 * input items, with the connection check supplied by simpleNetworkRequest. The request takes no
 * parameters. A missing body or a null mapping result becomes a failure.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.mappers.toDomain

class FetchAdInsertionConfigNetworkRequest(
    private val api: AdInsertionApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<FormItem.FormInputItem>, Unit> by simpleNetworkRequest(
    connectionChecker = connectionChecker,
    lambda = {
        api.getConfig().run {
            if (isSuccessful) {
                body()?.toDomain()?.let { formInputItems ->
                    Result.success(formInputItems)
                } ?: Result.failure(Exception("Missing input items!"))
            } else {
                // Any non-success status lands here, and the failure message comes from the error
                // body's toString result.
                Result.failure(Exception(errorBody().toString()))
            }
        }
    }
)
