package ch.tutti.ad_report.data.repositories

import ch.tutti.ad_report.domain.repositories.ReportAdRepository
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.data.network.NetworkRequest
import unnamed.SendReportParams

class ReportAdRepositoryImpl(
    private val fetchReportAdConfigNetworkRequest: NetworkRequest<List<FormItem.FormInputItem>, Unit>,
    private val sendReportAdNetworkRequest: NetworkRequest<String, SendReportParams>,
) : ReportAdRepository {

    override suspend fun fetchConfig(): Result<List<FormItem.FormInputItem>?> =
        fetchReportAdConfigNetworkRequest.execute(Unit)

    override suspend fun sendReport(fieldsMap: Map<String, String>, adId: String): Result<String> =
        sendReportAdNetworkRequest.execute(SendReportParams(fieldsMap, adId))
}
