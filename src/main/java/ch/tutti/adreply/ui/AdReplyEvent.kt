/*
 * Defines the closed set of view events for the ad reply screen: an initialising event carrying
 * the listing and quick reply, send actions, and one event per editable form value.
 */
package ch.tutti.adreply.ui

import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.core.view.events.ViewEvent

sealed class AdReplyEvent : ViewEvent {
    /**
     * Supplies the listing and quick reply that the screen state starts from.
     */
    data class Init(
        val item: ItemWithReplyInfo,
        val quickReplyItem: QuickReplyItem
    ) : AdReplyEvent()

    data object SendClicked : AdReplyEvent()
    data object UnblockAndSend : AdReplyEvent()
    data class SwitchUpdated(val value: Boolean) : AdReplyEvent()
    data class EmailUpdated(val value: String) : AdReplyEvent()
    data class PhoneUpdated(val value: String) : AdReplyEvent()
    data class UsernameUpdated(val value: String) : AdReplyEvent()
    data class BodyUpdated(val value: String) : AdReplyEvent()
    data object FetchUserInfoAndSendMessage : AdReplyEvent()
}
