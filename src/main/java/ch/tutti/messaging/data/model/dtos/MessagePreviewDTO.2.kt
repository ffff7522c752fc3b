package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Picks the subtype from the "type" field; a missing or unrecognised value yields
 * UnknownMessagePreviewDTO instead of failing.
 */
val messagePreviewDTOContentPolymorphicJsonAdapter =
    PolymorphicJsonAdapterFactory
        .of(MessagePreviewDTO::class.java, "type")
        .withSubtype(MessagePreviewDTO.TextMessagePreviewDTO::class.java, "text")
        .withSubtype(MessagePreviewDTO.ImageMessagePreviewDTO::class.java, "image")
        .withDefaultValue(MessagePreviewDTO.UnknownMessagePreviewDTO)
