/*
 * Maps each promote action to its tracking product id. The when has no else branch, so a new
 * constant needs a case here.
 */
@file:JvmName("PromoteActionEnumExtensionsKt")

package ch.tutti.segment.extensions

import ch.tutti.api.models.promote.Product.PromoteActionEnum
import ch.tutti.api.models.promote.Product.PromoteActionEnum.*

val PromoteActionEnum.productId: String
    get() = when (this) {
        BUMP -> "single_bump"
        WBUMP -> "weekly_bump"
        DBUMP -> "daily_bump"
        HIGHLIGHT -> "highlight"
        GALLERY -> "gallery"
        COMBO -> "combo"
        // BUMPS has no id of its own and is reported as other.
        BUMPS -> "other"
    }
