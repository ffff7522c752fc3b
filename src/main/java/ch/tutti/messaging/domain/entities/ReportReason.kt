package ch.tutti.messaging.domain.entities

/**
 * A reason for a report
 *
 * @property id The unique identifier of the report reason
 * @property label The label of the report reason.
 */
data class ReportReason(val id: String, val label: String)
