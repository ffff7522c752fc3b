/*
 * Carries the new item and its string field map to the promotion screen, and is Serializable so it
 * can be stored in navigation arguments.
 */
package ch.tutti.ad_insertion.ui.promote

import ch.tutti.common_domain.entities.adinsertion.NewItem
import java.io.Serializable

data class SelectPromotionScreenParams(
    val fieldsMap: Map<String, String>,
    val item: NewItem
) : Serializable
