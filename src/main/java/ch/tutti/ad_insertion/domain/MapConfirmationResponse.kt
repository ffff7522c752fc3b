/*
 * Chooses the title and message pair shown after an ad is saved by checking three cases in order,
 * so only the first matching case applies.
 */
package ch.tutti.ad_insertion.domain

import ch.tutti.ai.AdInsertedResources
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.core.extensions.isNotNullNorEmpty

/**
 * This use case maps the common domain entities [ConfirmationInfo]
 * to the UI responses that will be displayed depending on the flow.
 */
class MapConfirmationResponse(
    private val resources: AdInsertedResources,
) {

    operator fun invoke(confirmationInfo: ConfirmationInfo): Pair<String, String> {
        return when {
            // Edit mode is checked first, so an edited ad with a promotion name still gets the
            // edited title and message.
            confirmationInfo.isEditMode -> {
                Pair(resources.adEditedTitle(), resources.adEditedMessage())
            }
            // The promotion name becomes the title and is also passed, with the item title, into
            // the message text.
            confirmationInfo.promotionName.isNotNullNorEmpty() -> {
                Pair(
                    confirmationInfo.promotionName,
                    resources.adCreatedWithPromotionMessage(
                        promotionOption = confirmationInfo.promotionName,
                        subject = confirmationInfo.item.title
                    )
                )
            }
            else -> {
                // This fallback keeps the message carried on confirmationInfo instead of a
                // resource string.
                Pair(resources.adCreatedTitle(), confirmationInfo.message)
            }
        }
    }
}
