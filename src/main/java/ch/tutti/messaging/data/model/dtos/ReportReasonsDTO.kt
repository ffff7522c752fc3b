package ch.tutti.messaging.data.model.dtos

data class ReportReasonsDTO(
    val items: List<ReportReasonItemDTO>,
)

data class ReportReasonItemDTO(
    val id: String,
    val localizedLabel: String,
)
