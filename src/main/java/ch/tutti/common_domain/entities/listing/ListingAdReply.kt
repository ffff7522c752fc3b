/*
 * Sealed, Serializable set of reply kinds for a listing, which ItemWithReplyInfo carries as
 * replyInfo.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

sealed class ListingAdReply : Serializable {
    data class ListingTextAdReply(
        val quickReplies: List<QuickReplyOption>?,
    ) : ListingAdReply(), Serializable

    data class ListingExternalTextAdReply(
        val externalPlatform: ExternalPlatform,
        val quickReplies: List<QuickReplyOption>?,
    ) : ListingAdReply(), Serializable

    data class ListingExternalLinkAdReply(
        val externalPlatform: ExternalPlatform,
    ) : ListingAdReply(), Serializable

    /**
     * A single shared instance with no fields, so every Unknown reply is equal to every other.
     */
    object Unknown : ListingAdReply(), Serializable
}
