/*
 * Maps each promotion bump type to its icon, title, subtitle, body text, bullet list and action
 * type, and maps each ad type to its screen title and combo subtitle, all read from Android
 * resources through the given context. asProduct combines these per-type lookups with an option's
 * payment data to build a Product. NONE is handled differently per mapping: it yields null, an
 * empty text, or an IllegalArgumentException. Callers that build drawables, actions or products
 * must therefore filter NONE out first. toPromoteArgs builds PromoteArgs from a NewItem.
 */
package ch.tutti.ad_insertion.ui.promote.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ch.tutti.ad_insertion.R
import ch.tutti.ad_insertion.ui.promote.AdType
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.promote.BumpType
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteActionType
import ch.tutti.common_domain.entities.promote.PromoteArgs
import ch.tutti.common_domain.entities.promote.PromotionOption

/**
 * Returns null only for NONE, so callers that need a resource id must check for it; getDrawable is
 * the non-null variant that throws instead.
 */
@DrawableRes
fun BumpType.getIconRes(): Int? {
    return when (this) {
        BumpType.BUMP -> R.drawable.ic_bump_1
        BumpType.WBUMP -> R.drawable.ic_bump_weekly
        BumpType.DBUMP -> R.drawable.ic_bump_daily
        BumpType.HIGHLIGHT -> R.drawable.icon_highlight
        BumpType.GALLERY -> R.drawable.icon_gallery
        BumpType.COMBO -> R.drawable.icon_combo
        BumpType.NONE -> null
    }
}

fun BumpType.getDrawable(context: Context): Drawable {
    return when (this) {
        // The !! turns a drawable lookup that returns null into a NullPointerException rather than
        // a null result.
        BumpType.BUMP -> ContextCompat.getDrawable(context, R.drawable.ic_bump_1)!!
        BumpType.WBUMP -> ContextCompat.getDrawable(context, R.drawable.ic_bump_weekly)!!
        BumpType.DBUMP -> ContextCompat.getDrawable(context, R.drawable.ic_bump_daily)!!
        BumpType.HIGHLIGHT -> ContextCompat.getDrawable(context, R.drawable.icon_highlight)!!
        BumpType.GALLERY -> ContextCompat.getDrawable(context, R.drawable.icon_gallery)!!
        BumpType.COMBO -> ContextCompat.getDrawable(context, R.drawable.icon_combo)!!
        BumpType.NONE -> throw IllegalArgumentException("PromotionOptionType.NONE cannot be mapped to a Drawable")
    }
}

fun BumpType.getTitle(context: Context): String {
    return when (this) {
        BumpType.BUMP -> context.getString(R.string.product_promote_title_bump)
        BumpType.WBUMP -> context.getString(R.string.product_promote_title_wbump)
        BumpType.DBUMP -> context.getString(R.string.product_promote_title_dbump)
        BumpType.HIGHLIGHT -> context.getString(R.string.product_promote_title_highlight)
        BumpType.GALLERY -> context.getString(R.string.product_promote_title_gallery)
        BumpType.COMBO -> context.getString(R.string.product_promote_title_combo)
        // NONE gives an empty title instead of throwing, as it also does in getSubTitle and
        // getBody.
        BumpType.NONE -> ""
    }
}

fun BumpType.getSubTitle(context: Context, adType: AdType): String {
    return when (this) {
        BumpType.BUMP -> context.getString(R.string.product_promote_subtitle_bump)
        BumpType.WBUMP -> context.getString(R.string.product_promote_subtitle_wbump)
        BumpType.DBUMP -> context.getString(R.string.product_promote_subtitle_dbump)
        BumpType.HIGHLIGHT -> context.getString(R.string.product_promote_subtitle_highlight)
        BumpType.GALLERY -> context.getString(R.string.product_promote_subtitle_gallery)
        // Combo is the only type whose subtitle varies with the ad type; see
        // getPromoteComboSubtitle.
        BumpType.COMBO -> adType.getPromoteComboSubtitle(context)
        BumpType.NONE -> ""
    }
}

fun BumpType.getBody(context: Context): String {
    return when (this) {
        BumpType.BUMP -> context.getString(R.string.product_promote_body_bump_title)
        BumpType.WBUMP -> context.getString(R.string.product_promote_body_wbump_title)
        BumpType.DBUMP -> context.getString(R.string.product_promote_body_dbump_title)
        BumpType.HIGHLIGHT -> context.getString(R.string.product_promote_body_highlight_title)
        BumpType.GALLERY -> context.getString(R.string.product_promote_body_gallery_title)
        BumpType.COMBO -> context.getString(R.string.product_promote_body_combo_title)
        BumpType.NONE -> ""
    }
}

/**
 * Each resource string holds one bullet per line, so "a\nb" becomes the list "a", "b". For NONE,
 * splitting the empty text gives a list with one empty entry.
 */
fun BumpType.getBullets(context: Context): List<String> {
    return when (this) {
        BumpType.BUMP -> context.getString(R.string.product_promote_body_bump)
        BumpType.WBUMP -> context.getString(R.string.product_promote_body_wbump)
        BumpType.DBUMP -> context.getString(R.string.product_promote_body_dbump)
        BumpType.HIGHLIGHT -> context.getString(R.string.product_promote_body_highlight)
        BumpType.GALLERY -> context.getString(R.string.product_promote_body_gallery)
        BumpType.COMBO -> context.getString(R.string.product_promote_body_combo)
        BumpType.NONE -> ""
    }.split("\n")
}

/**
 * Arguments are evaluated in order, so for a NONE option toPromoteAction throws before any string
 * is read. Without a payment option the price is 0 and paymentServices is null.
 */
fun PromotionOption.asProduct(context: Context, adType: AdType): Product {
    return Product(
        promoteAction = this.type.toPromoteAction(),
        title = this.type.getTitle(context),
        subtitle = this.type.getSubTitle(context, adType),
        body = this.type.getBody(context),
        priceCurrent = this.paymentOptionDto?.amount ?: 0,
        paymentServices = this.paymentOptionDto?.pay,
        bullets = this.type.getBullets(context)
    )
}

/**
 * Each type maps to the action of the same name; NONE has no action and throws.
 */
fun BumpType.toPromoteAction() = when (this) {
    BumpType.BUMP -> PromoteActionType.BUMP
    BumpType.WBUMP -> PromoteActionType.WBUMP
    BumpType.DBUMP -> PromoteActionType.DBUMP
    BumpType.HIGHLIGHT -> PromoteActionType.HIGHLIGHT
    BumpType.GALLERY -> PromoteActionType.GALLERY
    BumpType.COMBO -> PromoteActionType.COMBO
    BumpType.NONE -> throw IllegalArgumentException("OptionType.NONE cannot be mapped to a PromoteActionType")
}

fun AdType.getPromoteTitle(context: Context): String {
    return when (this) {
        AdType.BUY -> context.getString(R.string.buy_faster)
        AdType.SELL -> context.getString(R.string.sell_faster)
        AdType.LET -> context.getString(R.string.let_faster)
        AdType.RENT -> context.getString(R.string.rent_faster)
        // OTHER falls back to the generic promote text.
        AdType.OTHER -> context.getString(R.string.promote)
    }
}

/**
 * Only OTHER reaches the else branch, where it takes the sell wording; BUY, SELL, LET and RENT
 * each have their own string.
 */
fun AdType.getPromoteComboSubtitle(context: Context): String {
    return when (this) {
        AdType.BUY -> context.getString(R.string.product_promote_subtitle_combo_buy)
        AdType.SELL -> context.getString(R.string.product_promote_subtitle_combo_sell)
        AdType.LET -> context.getString(R.string.product_promote_subtitle_combo_let)
        AdType.RENT -> context.getString(R.string.product_promote_subtitle_combo_rent)
        else -> context.getString(R.string.product_promote_subtitle_combo_sell)
    }
}

/**
 * The item comes first, followed by the fixed values -1 and "ai" by position; a null
 * paymentGroupId becomes an empty string.
 */
fun NewItem.toPromoteArgs(): PromoteArgs {
    return PromoteArgs(
        item,
        -1,
        "ai",
        paymentGroupId = paymentGroupId ?: ""
    )
}
