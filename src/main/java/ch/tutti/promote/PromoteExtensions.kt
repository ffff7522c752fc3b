/*
 * Helpers that turn a Product into display values and a PromoteActionType into its request form.
 */
package ch.tutti.promote

import androidx.annotation.DrawableRes
import ch.tutti.R
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteActionType

/**
 * Integer division truncates, so a priceCurrent of 1250 gives 12.
 */
fun Product.priceInChf(): Int = priceCurrent / 100

@get:DrawableRes
val Product.iconResId: Int get() = when (promoteAction) {
    PromoteActionType.BUMP, PromoteActionType.DBUMP, PromoteActionType.WBUMP, PromoteActionType.BUMPS -> R.drawable.icon_bump_alt
    PromoteActionType.GALLERY -> R.drawable.icon_gallery_alt
    PromoteActionType.COMBO -> R.drawable.icon_combo_alt
    PromoteActionType.HIGHLIGHT -> R.drawable.icon_highlight_alt
    else -> -1
}

val Product.minChildPrice: Int
    get() {
        // Gives -1 when children is null or empty.
        return children?.minByOrNull { it.priceCurrent }?.priceCurrent ?: -1
    }

/**
 * For example, BUMP gives "bump" when toString returns the constant name.
 */
fun PromoteActionType.toApiString(): String = toString().lowercase()
