package ch.tutti.messaging.data.datasource.remote.mappers

import ch.tutti.messaging.data.model.dtos.MessageDTO
import ch.tutti.messaging.data.model.dtos.NoticeDTO
import ch.tutti.messaging.domain.entities.Message
import ch.tutti.messaging.domain.entities.MessageNotice

internal fun MessageDTO.toDomain(): Message? {
    // Checking here means the require calls in the subtype mappers do not throw for incomplete
    // messages reached through this function.
    if (mandatoryParamsExist().not()) return null
    return when (this) {
        is MessageDTO.ImageMessageDTO -> toDomain()
        is MessageDTO.TextMessageDTO -> toDomain()
        // The when has no else branch, so each new MessageDTO subtype must be handled here.
        MessageDTO.UnknownMessageDTO -> null
    }
}

private fun MessageDTO.mandatoryParamsExist(): Boolean {
    return id != null &&
            senderPublicAccountId != null &&
            timestamp != null &&
            offset != null
}

private fun MessageDTO.ImageMessageDTO.toDomain(): Message.ImageMessage {
    // The require repeats the caller's check, which lets these fields be used as non-null below.
    // Calling this mapper directly on an incomplete DTO throws IllegalArgumentException.
    require(id != null && senderPublicAccountId != null && timestamp != null && offset != null) { "Mandatory fields of [ImageMessageDTO] are null!" }
    return Message.ImageMessage(
        id = id,
        timestamp = timestamp,
        offset = offset,
        senderPublicAccountId = senderPublicAccountId,
        notice = noticeDTO?.toDomain(),
        url = imagePayloadDTO?.url.orEmpty(),
        width = imagePayloadDTO?.width ?: 0,
        height = imagePayloadDTO?.height ?: 0
    )
}

private fun MessageDTO.TextMessageDTO.toDomain(): Message.TextMessage {
    require(id != null && senderPublicAccountId != null && timestamp != null && offset != null) { "Mandatory fields of [TextMessageDTO] are null!" }
    return Message.TextMessage(
        id = id,
        timestamp = timestamp,
        offset = offset,
        senderPublicAccountId = senderPublicAccountId,
        notice = noticeDTO?.toDomain(),
        text = textPayloadDTO?.text.orEmpty()
    )
}

private fun NoticeDTO.toDomain(): MessageNotice {
    return MessageNotice(
        icon = icon.orEmpty(),
        title = localizedTitle.orEmpty(),
        ctaLabel = localizedActionText.orEmpty(),
        descriptionTitle = actionDetails?.localizedTitle.orEmpty(),
        descriptionText = actionDetails?.localizedText.orEmpty()
    )
}
