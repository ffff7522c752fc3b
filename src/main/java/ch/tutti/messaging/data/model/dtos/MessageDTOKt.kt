/*
 * Chooses the subclass from the JSON "type" value: "text" and "image" map to their classes, and
 * any other value decodes to UnknownMessageDTO.
 */
@file:JvmName("MessageDTOKt")

package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

val messageDTOContentPolymorphicJsonAdapter: PolymorphicJsonAdapterFactory<MessageDTO> =
    PolymorphicJsonAdapterFactory.of(MessageDTO::class.java, "type")
        .withSubtype(MessageDTO.TextMessageDTO::class.java, "text")
        .withSubtype(MessageDTO.ImageMessageDTO::class.java, "image")
        .withDefaultValue(MessageDTO.UnknownMessageDTO)
