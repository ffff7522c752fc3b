/*
 * Maps promotion option types and ad types to API enum values, icons and localized texts, and
 * turns a response's promotion options into API Product objects. asOptionsList flattens the
 * nullable fields of PromotionOptions into a list of typed options. asProduct then builds one
 * Product per option by calling the title, subtitle, body, bullet and action mappers for its type.
 * The combo subtitle is the only text that also depends on the AdType. NONE throws in the action
 * and icon mappers but gives empty text in the string mappers, so asProduct fails for a NONE
 * option.
 */
package ch.tutti.ai.promote.extensions

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import ch.tutti.R
import ch.tutti.ai.promote.Contract.AdType
import ch.tutti.ai.promote.model.OptionType
import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.ai.promote.model.PromotionOptions
import ch.tutti.api.models.ai.Newitem
import ch.tutti.api.models.promote.Product
import ch.tutti.promote.model.PromoteArgs

/**
 * NONE has no matching action and throws, so callers must pass only real types; asOptionsList
 * never creates a NONE option.
 */
fun OptionType.toPromoteAction(): Product.PromoteActionEnum = when (this) {
    OptionType.BUMP -> Product.PromoteActionEnum.BUMP
    OptionType.WBUMP -> Product.PromoteActionEnum.WBUMP
    OptionType.DBUMP -> Product.PromoteActionEnum.DBUMP
    OptionType.HIGHLIGHT -> Product.PromoteActionEnum.HIGHLIGHT
    OptionType.GALLERY -> Product.PromoteActionEnum.GALLERY
    OptionType.COMBO -> Product.PromoteActionEnum.COMBO
    OptionType.NONE -> throw IllegalArgumentException("OptionType.NONE cannot be mapped to a Product.PromoteActionEnum")
}

/**
 * ContextCompat.getDrawable returns a nullable Drawable, and the !! turns a missing resource into
 * a NullPointerException instead of a null icon.
 */
fun OptionType.getDrawable(context: Context): Drawable = when (this) {
    OptionType.BUMP -> ContextCompat.getDrawable(context, R.drawable.ic_bump_1)!!
    OptionType.WBUMP -> ContextCompat.getDrawable(context, R.drawable.ic_bump_weekly)!!
    OptionType.DBUMP -> ContextCompat.getDrawable(context, R.drawable.ic_bump_daily)!!
    OptionType.HIGHLIGHT -> ContextCompat.getDrawable(context, R.drawable.icon_highlight)!!
    OptionType.GALLERY -> ContextCompat.getDrawable(context, R.drawable.icon_gallery)!!
    OptionType.COMBO -> ContextCompat.getDrawable(context, R.drawable.icon_combo)!!
    OptionType.NONE -> throw IllegalArgumentException("OptionType.NONE cannot be mapped to a Drawable")
}

fun OptionType.getTitle(context: Context) = when (this) {
    OptionType.BUMP -> context.getString(R.string.product_promote_title_bump)
    OptionType.WBUMP -> context.getString(R.string.product_promote_title_wbump)
    OptionType.DBUMP -> context.getString(R.string.product_promote_title_dbump)
    OptionType.HIGHLIGHT -> context.getString(R.string.product_promote_title_highlight)
    OptionType.GALLERY -> context.getString(R.string.product_promote_title_gallery)
    OptionType.COMBO -> context.getString(R.string.product_promote_title_combo)
    OptionType.NONE -> ""
}

/**
 * adType matters only for COMBO, which delegates to getPromoteComboSubtitle; every other type has
 * a fixed subtitle.
 */
fun OptionType.getSubTitle(context: Context, adType: AdType) = when (this) {
    OptionType.BUMP -> context.getString(R.string.product_promote_subtitle_bump)
    OptionType.WBUMP -> context.getString(R.string.product_promote_subtitle_wbump)
    OptionType.DBUMP -> context.getString(R.string.product_promote_subtitle_dbump)
    OptionType.HIGHLIGHT -> context.getString(R.string.product_promote_subtitle_highlight)
    OptionType.GALLERY -> context.getString(R.string.product_promote_subtitle_gallery)
    OptionType.COMBO -> adType.getPromoteComboSubtitle(context)
    OptionType.NONE -> ""
}

fun OptionType.getBody(context: Context) = when (this) {
    OptionType.BUMP -> context.getString(R.string.product_promote_body_bump_title)
    OptionType.WBUMP -> context.getString(R.string.product_promote_body_wbump_title)
    OptionType.DBUMP -> context.getString(R.string.product_promote_body_dbump_title)
    OptionType.HIGHLIGHT -> context.getString(R.string.product_promote_body_highlight_title)
    OptionType.GALLERY -> context.getString(R.string.product_promote_body_gallery_title)
    OptionType.COMBO -> context.getString(R.string.product_promote_body_combo_title)
    OptionType.NONE -> ""
}

/**
 * The resource text is split on newlines, one bullet per line; for example "a\nb" becomes ["a",
 * "b"]. NONE yields a one-element list holding an empty string, not an empty list.
 */
fun OptionType.getBullets(context: Context) = when (this) {
    OptionType.BUMP -> context.getString(R.string.product_promote_body_bump)
    OptionType.WBUMP -> context.getString(R.string.product_promote_body_wbump)
    OptionType.DBUMP -> context.getString(R.string.product_promote_body_dbump)
    OptionType.HIGHLIGHT -> context.getString(R.string.product_promote_body_highlight)
    OptionType.GALLERY -> context.getString(R.string.product_promote_body_gallery)
    OptionType.COMBO -> context.getString(R.string.product_promote_body_combo)
    OptionType.NONE -> ""
}.split("\n").toList()

/**
 * Options are added in a fixed order: bump, wbump, dbump, highlight, gallery, combo. Null fields
 * are skipped, so if all are null the list is empty.
 */
fun PromotionOptions.asOptionsList(): List<PromotionOption> = buildList {
    bump?.let { add(PromotionOption(OptionType.BUMP, it)) }
    wbump?.let { add(PromotionOption(OptionType.WBUMP, it)) }
    dbump?.let { add(PromotionOption(OptionType.DBUMP, it)) }
    highlight?.let { add(PromotionOption(OptionType.HIGHLIGHT, it)) }
    gallery?.let { add(PromotionOption(OptionType.GALLERY, it)) }
    combo?.let { add(PromotionOption(OptionType.COMBO, it)) }
}

/**
 * Without a paymentOption the price falls back to 0 and paymentServices stays null.
 * toPromoteAction makes this throw for a NONE option.
 */
fun PromotionOption.asProduct(context: Context, adType: AdType): Product {
    return Product(
        body = type.getBody(context),
        bullets = type.getBullets(context),
        paymentServices = paymentOption?.pay,
        priceCurrent = paymentOption?.amount ?: 0,
        promoteAction = type.toPromoteAction(),
        subtitle = type.getSubTitle(context, adType),
        title = type.getTitle(context),
    )
}

/**
 * Each AdType has its own heading; OTHER gets the generic promote text.
 */
fun AdType.getPromoteTitle(context: Context): String {
    return when (this) {
        AdType.BUY -> context.getString(R.string.buy_faster)
        AdType.SELL -> context.getString(R.string.sell_faster)
        AdType.LET -> context.getString(R.string.let_faster)
        AdType.RENT -> context.getString(R.string.rent_faster)
        AdType.OTHER -> context.getString(R.string.promote)
    }
}

/**
 * The else branch covers OTHER and reuses the sell combo subtitle.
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
 * adVisits is always -1 and sourcePage always "ai" for these arguments; a null paymentGroupId is
 * passed on as an empty string.
 */
fun Newitem.toPromoteArgs(): PromoteArgs {
    return PromoteArgs(
        ad = item,
        adVisits = -1,
        sourcePage = "ai",
        paymentGroupId = paymentGroupId.orEmpty()
    )
}
