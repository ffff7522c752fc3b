/*
 * Submits an ad report by handing the entered field values and the ad id to the repository.
 */
package ch.tutti.ad_report.domain.usecases

import ch.tutti.ad_report.domain.repositories.ReportAdRepository

class SendAdReport(
    private val reportAdRepository: ReportAdRepository
) {
    suspend operator fun invoke(values: Map<String, String>, adItemId: String): Result<String> {
        // Values go first and the ad id second, matching the repository signature.
        return reportAdRepository.sendReport(values, adItemId)
    }
}
