/*
 * Holds the immutable ad reply form state, with flags and the UI mode computed on each read rather
 * than stored. sendEnabled and dismissEnabled derive button availability from loading and the
 * field contents, and adReplyUI maps the listing's reply info to either an external-platform or an
 * in-app reply presentation.
 */
package ch.tutti.adreply.ui

import ch.tutti.common_domain.entities.ad_reply.QuickReplyItem
import ch.tutti.common_domain.entities.authentication.isValidEmail
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.ListingAdReply
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.core.viewmodel.state.ViewModelState

data class AdReplyScreenState(
    val item: ItemWithReplyInfo? = null,
    val quickReplyItem: QuickReplyItem? = null,
    val loading: Boolean = false,
    val profile: Profile? = null,
    val sellerName: String? = null,
    val sendCopy: Boolean = false,
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val body: String = "",
    val validationErrors: List<FormFieldValidationError> = listOf(),
) : ViewModelState {
    /**
     * Send needs no loading plus a non-blank name and body and a valid, non-blank email; e.g. name
     * "Ann", body "Hi", email "" gives false.
     */
    val sendEnabled: Boolean
        get() = !loading && name.isNotBlank() && email.isValidEmail() && email.isNotBlank() && body.isNotBlank()

    val dismissEnabled: Boolean
        get() = !loading

    val adReplyUI: AdReplyUI?
        get() {
            // With no item, or an item without reply info, there is nothing to show, so null.
            val replyInfo = item?.replyInfo ?: return null
            return when (replyInfo) {
                is ListingAdReply.ListingExternalTextAdReply -> {
                    AdReplyUI.ExternalReplyUi(
                        platformLabel = replyInfo.externalPlatform.label,
                        platformUrl = replyInfo.externalPlatform.externalUrl,
                        iconUrl = replyInfo.externalPlatform.logoUrl,
                    )
                }
                is ListingAdReply.ListingTextAdReply -> {
                    AdReplyUI.TuttiReplyUi
                }
                else -> null
            }
        }
}
