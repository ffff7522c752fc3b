/*
 * Models how a reply is made: through an external platform with a label, URL and optional icon, or
 * through the data-free TuttiReplyUi singleton.
 */
package ch.tutti.adreply.ui

import ch.tutti.common_domain.entities.listing.ExternalPlatformUrl
import ch.tutti.common_domain.entities.listing.ImageUrl

sealed class AdReplyUI {
    data class ExternalReplyUi(
        val platformLabel: String,
        val platformUrl: ExternalPlatformUrl,
        val iconUrl: ImageUrl?
    ) : AdReplyUI()

    object TuttiReplyUi : AdReplyUI()
}
