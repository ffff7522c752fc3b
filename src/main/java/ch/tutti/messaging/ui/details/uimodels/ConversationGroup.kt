/*
 * Bundles a list of conversation UI models under one id, title, optional price and image, with
 * active and expanded flags.
 */
package ch.tutti.messaging.ui.details.uimodels

import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.messaging.domain.entities.Topic
import ch.tutti.messaging.ui.uimodels.ConversationUiModel

public data class ConversationGroup(
    public val id: String,
    public val title: String,
    public val price: String?,
    public val imageUrl: ImageUrl? = null,
    public val isActive: Boolean,
    public val conversations: List<ConversationUiModel>,
    public val isExpanded: Boolean,
    override val newMessageCount: Int,
) : Topic
