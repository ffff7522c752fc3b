/*
 * Builds the analytics e-commerce properties for a promotion purchase, either from PromoteArgs
 * alone or from PromoteArgs plus an explicit product list. Both invoke overloads start from the
 * shared defaultProperties and then add a total value and an array of per-item Bundles, each built
 * by extractTrackingParamsBundle. Every amount is divided by 100 before it is reported. The class
 * keeps no state, so each call builds new maps and bundles.
 */
package ch.tutti.common

import android.os.Bundle

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.common_domain.entities.billing.FreeBumps
import ch.tutti.common_domain.entities.billing.FullDiscountCoupon
import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.billing.ReferredPayment
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.promote.Product
import ch.tutti.common_domain.entities.promote.PromoteActionType
import ch.tutti.common_domain.entities.promote.PromoteArgs

class TrackingECommerceMapper {

    /**
     * This is the single-product variant. Its value is the product's current price divided by 100,
     * or 0 with no product, and Items always holds exactly one bundle.
     */
    operator fun invoke(promoteArgs: PromoteArgs): List<Property> =
        defaultProperties(promoteArgs)
            .toMutableMap()
            .apply {
                put(TrackingProperty.Value.value, extractValue(promoteArgs))
                put(TrackingProperty.Items.value, extractProductsTrackingParamsBundle(promoteArgs))
            }
            .map { Property(PropertyName(it.key), PropertyValue(it.value)) }
            .toList()

    /**
     * This variant sums the priceCurrent of all products. An empty list gives a value of 0 and an
     * empty Items array.
     */
    operator fun invoke(
        promoteArgs: PromoteArgs,
        products: List<Product>,
    ): List<Property> = defaultProperties(promoteArgs)
        .toMutableMap()
        .apply {
            put(TrackingProperty.Value.value, extractValue(products))
            put(
                TrackingProperty.Items.value,
                extractProductsTrackingParamsBundle(products, promoteArgs),
            )
        }
        .map { Property(PropertyName(it.key), PropertyValue(it.value)) }
        .toList()

    /**
     * The category is found by converting the ad's legacy category id with toInt and matching it
     * against Category ids. A missing or unmatched id reports "OTHER". A null payment method gives
     * empty strings for affiliation and payment type.
     */
    private fun defaultProperties(promoteArgs: PromoteArgs): Map<String, Any> {
        return mapOf(
            TrackingProperty.TransactionId.value to promoteArgs.orderID,
            TrackingProperty.ItemCategory.value to (promoteArgs.ad.legacyItemFields?.categoryInfo?.id?.let { categoryId ->
                Category.values().firstOrNull { it.id == categoryId.toInt() }
            }?.name ?: "OTHER"), // From ad
            TrackingProperty.Affiliation.value to toAffiliationTrackingParam(promoteArgs.paymentMethod),
            TrackingProperty.PaymentType.value to toPaymentMethodTrackingParam(promoteArgs.paymentMethod),
            TrackingProperty.Coupon.value to promoteArgs.voucherCode,
            TrackingProperty.Currency.value to TrackingValue.CHF.value,
        )
    }

    private fun extractProductsTrackingParamsBundle(
        products: List<Product>,
        args: PromoteArgs,
    ): Array<Bundle> {
        // Every bundle gets the same args, so the coupon, the affiliation and the finalPrice used
        // for the discount are shared by all products.
        return products.map { extractTrackingParamsBundle(it, args) }.toTypedArray()
    }

    private fun extractProductsTrackingParamsBundle(promoteArgs: PromoteArgs): Array<Bundle> {
        // promoteArgs.product may be null. In that case the single bundle carries no id, name or
        // price.
        return arrayOf(extractTrackingParamsBundle(promoteArgs.product, promoteArgs))
    }

    private fun extractTrackingParamsBundle(
        product: Product?,
        args: PromoteArgs,
    ) = Bundle().apply {
        product?.let {
            // The item id and the item name both receive the same string from getProductId.
            putString(
                TrackingProperty.ItemId.value,
                getProductId(it.promoteAction),
            )
            putString(
                TrackingProperty.ItemName.value,
                getProductId(it.promoteAction),
            )
            putFloat(
                TrackingProperty.ItemsPrice.value,
                calculatePrice(it),
            )
        }
        // A null or blank voucher code is left out of the bundle rather than written as empty.
        if (!args.voucherCode.isNullOrBlank()) {
            putString(TrackingProperty.Coupon.value, args.voucherCode)
        }

        // With a null payment method the affiliation is empty, so the key is omitted.
        toAffiliationTrackingParam(args.paymentMethod).takeIf { it.isNotBlank() }?.let {
            putString(TrackingProperty.Affiliation.value, it)
        }

        val discount = calculateDiscount(product, args.finalPrice.toFloat())
        // Only a positive discount is written. A finalPrice at or above the current price, or a
        // null product, leaves the key out.
        if (discount > 0) {
            putFloat(TrackingProperty.Discount.value, discount)
        }
        putString(TrackingProperty.ItemsItemCategory.value, TrackingValue.VisibilityFeature.value)

        putString(TrackingProperty.ItemVariant.value, TrackingValue.Default.value)

        // The quantity is always 1 per bundle, even when no product is present.
        putInt(TrackingProperty.Quantity.value, 1)
    }

    /**
     * Example: a product with a priceCurrent of 990 gives 9.9, and a null product gives 0.
     */
    private fun extractValue(promoteArgs: PromoteArgs): Float {
        return promoteArgs.product.let {
            it?.priceCurrent?.toFloat() ?: 0f
        }.div(100)
    }

    /**
     * Example: products priced 500 and 250 give (0 + 250 + 500) / 100 = 7.5.
     */
    private fun extractValue(products: List<Product>): Float {
        return products
            .foldRight(0f) { product, sum -> sum + product.priceCurrent }
            .div(100)
    }

    /**
     * The difference is taken before dividing, so priceCurrent and finalPrice must be in the same
     * units. Example: 500 - 300 = 200, which gives 2.0.
     */
    private fun calculateDiscount(product: Product?, finalPrice: Float): Float {
        return (product?.let {
            it.priceCurrent - finalPrice
        } ?: 0f).div(100)
    }

    /**
     * Divided by 100 like extractValue, so the item price is in the same units as the value and
     * discount.
     */
    private fun calculatePrice(product: Product?): Float {
        return (product?.priceCurrent?.toFloat() ?: 0f).div(100)
    }

    private fun toPaymentMethodTrackingParam(paymentMethod: PaymentMethod?): String {
        // A ReferredPayment is unwrapped recursively to the method it wraps. Free bumps and
        // full-discount coupons both report Free. The when has no else branch, so a new
        // PaymentMethod subtype needs a branch here before this compiles.
        return when (paymentMethod) {
            is GooglePlayPayment -> TrackingValue.GooglePlay.value
            is ReferredPayment -> toPaymentMethodTrackingParam(paymentMethod.paymentMethod)
            is FreeBumps -> TrackingValue.Free.value
            is FullDiscountCoupon -> TrackingValue.Free.value
            null -> ""
        }
    }

    /**
     * Unlike the payment type, ReferredPayment is not unwrapped here. A referred Google Play
     * payment therefore reports PlatformName, not PlayStore.
     */
    private fun toAffiliationTrackingParam(paymentMethod: PaymentMethod?): String {
        return when (paymentMethod) {
            null -> ""
            is GooglePlayPayment -> TrackingValue.PlayStore.value
            else -> TrackingValue.PlatformName.value
        }
    }

    /**
     * Any action type not listed maps to an empty string, and that empty string is still written
     * as the item id and name.
     */
    private fun getProductId(productId: PromoteActionType): String {
        return when (productId) {
            PromoteActionType.BUMP -> "single_bump"
            PromoteActionType.DBUMP -> "daily_bump"
            PromoteActionType.WBUMP -> "weekly_bump"
            PromoteActionType.HIGHLIGHT -> "highlight"
            PromoteActionType.GALLERY -> "gallery"
            PromoteActionType.COMBO -> "combo"
            PromoteActionType.BUMPS -> "other"
            else -> ""
        }
    }
}
