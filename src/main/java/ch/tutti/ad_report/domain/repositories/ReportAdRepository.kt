/*
 * Contract for loading the report form fields and submitting a filled report, both returning
 * Result.
 */
package ch.tutti.ad_report.domain.repositories

import ch.tutti.common_domain.entities.forms.FormItem

interface ReportAdRepository {

    suspend fun fetchConfig(): Result<List<FormItem.FormInputItem>?>

    suspend fun sendReport(
        fieldsMap: Map<String, String>,
        adId: String
    ): Result<String>
}
