/*
 * Picks the confirmation title and message. Edit mode is checked first, then a named promotion.
 * Otherwise the generic created title is paired with the server's message.
 */
package ch.tutti.ai.domain

import ch.tutti.ai.AdInsertedResources
import ch.tutti.ai.model.ConfirmationInfo
import ch.tutti.core.extensions.isNotNullNorEmpty

class MapConfirmationResponse(
    private val resources: AdInsertedResources,
) {
    operator fun invoke(confirmationInfo: ConfirmationInfo): Pair<String, String> =
        when {
            confirmationInfo.isEditMode -> {
                resources.adEditedTitle() to resources.adEditedMessage()
            }
            // A null or empty promotion name falls through to the else branch. The promotion name
            // then becomes the title.
            confirmationInfo.promotionName.isNotNullNorEmpty() -> {
                confirmationInfo.promotionName to
                    resources.adCreatedWithPromotionMessage(confirmationInfo.promotionName, confirmationInfo.item.subject)
            }
            else -> {
                resources.adCreatedTitle() to confirmationInfo.message
            }
        }
}
