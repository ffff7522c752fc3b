/*
 * Loads the ad report form configuration by delegating to ReportAdRepository.
 */
package ch.tutti.ad_report.domain.usecases

import ch.tutti.ad_report.domain.repositories.ReportAdRepository
import ch.tutti.common_domain.entities.forms.FormItem

class FetchReportAdConfig(
    private val reportAdRepository: ReportAdRepository
) {
    suspend operator fun invoke(): Result<List<FormItem.FormInputItem>?> {
        // The Result, including a null list on success, is passed on without mapping.
        return reportAdRepository.fetchConfig()
    }
}
