/*
 * Maps the report reasons response and each of its items to domain ReportReason values, keeping
 * item order and copying the id and localized label.
 */
package ch.tutti.messaging.data.datasource.remote.mappers

import ch.tutti.messaging.data.model.dtos.ReportReasonItemDTO
import ch.tutti.messaging.data.model.dtos.ReportReasonsDTO
import ch.tutti.messaging.domain.entities.ReportReason

internal fun ReportReasonsDTO.toDomain(): List<ReportReason> {
    return items.map { it.toDomain() }
}

internal fun ReportReasonItemDTO.toDomain(): ReportReason {
    return ReportReason(
        id = id,
        label = localizedLabel
    )
}
