/*
 * Loads the report-ad form configuration as a list of form input items by passing the API call,
 * with connectionChecker, to the shared simpleNetworkRequest helper; execute only forwards to that
 * delegate.
 */
package unnamed

import ch.tutti.ad_report.data.datasources.ReportAdApi
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.mappers.toDomain

class FetchReportAdConfigNetworkRequest(
    private val api: ReportAdApi,
    private val connectionChecker: ConnectionChecker
): NetworkRequest<List<FormItem.FormInputItem>, Unit> {

    private val delegate = simpleNetworkRequest<List<FormItem.FormInputItem>, Unit>({ _ ->
        api.fetchConfig().run {
            if (isSuccessful) {
                // A successful response with a null body, or a body that maps to null, still
                // becomes a failure.
                body()?.toDomain()?.let { Result.success(it) } ?: Result.failure(Exception("Missing input items!"))
            } else {
                Result.failure(Exception(errorBody().toString()))
            }
        }
    }, connectionChecker)

    override suspend fun execute(params: Unit) = delegate.execute(params)
}
