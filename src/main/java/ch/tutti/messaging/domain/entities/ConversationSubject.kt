/*
 * Describes what a conversation is about; the image and price may be absent.
 */
package ch.tutti.messaging.domain.entities

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl

data class ConversationSubject(
    val id: String,
    val title: String,
    val image: ImageUrl?,
    val isActive: Boolean,
    val price: String?
)
