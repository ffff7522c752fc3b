/*
 * Holds the report form's field values and the reported ad's id.
 */
package unnamed

data class SendReportParams(
    val fieldsMap: Map<String, String>,
    val adId: String
)
