package ch.tutti.ad_report.domain.usecases

import ch.tutti.ad_report.domain.repositories.ReportAdRepository

class SendAdReport(
    private val reportAdRepository: ReportAdRepository
) {
    /**
     * Passes the field map and ad id straight through; any validation happens in the repository.
     */
    suspend fun invoke_0E7RQCE(fieldsMap: Map<String, String>, adId: String): Result<String> {
        return reportAdRepository.sendReport_0E7RQCE(fieldsMap, adId)
    }
}
