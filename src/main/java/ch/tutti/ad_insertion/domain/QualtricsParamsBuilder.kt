/*
 * Collects survey parameters into a string map. The four setters only store their inputs, and
 * build then writes the keys for each non-null input into paramsMap over its defaults. The
 * defaults cover platform, source, promofeature, paymenttype and subscription, so those keys are
 * present even when no setter is called. paramsMap is a field that build changes in place, so a
 * second build on the same instance starts from the earlier writes. Each build returns a copy made
 * with toMap.
 */
package ch.tutti.ad_insertion.domain

import ch.tutti.common_domain.entities.billing.GooglePlayPayment
import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.Price
import ch.tutti.common_domain.entities.promote.BumpType
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.api.network.adapter.PriceAdapter

/**
 * Qualtrics filters are mostly built as key value pairs.
 * To ease on the number of parameters to pass and be explicit on what's passed to Qualtrics this is to build the parameters.
 */
internal class QualtricsParamsBuilder {

    /**
     * Stays null until its setter is called, and a null input is skipped in build.
     */
    private var item: CatalogItem.ListingItem? = null
    private var paymentMethod: PaymentMethod? = null
    private var promotionOption: PromotionOption? = null
    private var subscription: Subscription? = null

    private val priceAdapter = PriceAdapter()

    private val paramsMap: MutableMap<String, String> = mutableMapOf(
        "platform" to ANDROID,
        "source" to ANDROID,
        "promofeature" to NONE,
        "paymenttype" to NONE,
        "subscription" to "free",
    )

    /**
     * Each setter runs init at once and keeps the result, so calling a setter twice keeps only the
     * last value.
     */
    fun item(init: () -> CatalogItem.ListingItem) {
        item = init()
    }

    fun promotionOption(init: () -> PromotionOption?) {
        promotionOption = init()
    }

    fun paymentMethod(init: () -> PaymentMethod?) {
        paymentMethod = init()
    }

    fun subscription(init: () -> Subscription?) {
        subscription = init()
    }

    fun build(): Map<String, String> {
        // Item keys never overlap the defaults, while each of the other three inputs overwrites
        // one default key.
        item?.addParams()
        promotionOption?.addParams()
        paymentMethod?.addParams()
        subscription?.addParams()

        return paramsMap.toMap()
    }

    private fun CatalogItem.ListingItem.addParams() {
        val params = mutableMapOf(
            "language" to (legacyItemFields?.language ?: ""),
            "adtype" to (legacyItemFields?.type ?: ""),
            "sellertype" to sellerType(),
            "price" to formatPrice(),
        )

        // category is added only when the id passes isNotNullNorEmpty, so a missing id leaves the
        // key absent, unlike language and adtype, which fall back to "".
        legacyItemFields?.categoryInfo?.id?.let { categoryId ->
            if (categoryId.isNotNullNorEmpty()) {
                params["category"] = categoryId
            }
        }

        paramsMap.putAll(params)
    }

    private fun PromotionOption.addParams() {
        // Any other BumpType maps to "none", the same value as the default.
        val promotionType = when (this.type) {
            BumpType.BUMP -> "singlebump"
            BumpType.WBUMP -> "weeklybump"
            BumpType.DBUMP -> "dailybump"
            BumpType.HIGHLIGHT -> "highlight"
            BumpType.GALLERY -> "gallery"
            BumpType.COMBO -> "3in1"
            else -> NONE
        }

        paramsMap["promofeature"] = promotionType
    }

    private fun PaymentMethod.addParams() {
        // Any payment method other than GooglePlayPayment is reported as "other".
        val paymentType = if (this is GooglePlayPayment) "GPA" else OTHER
        paramsMap["paymenttype"] = paymentType
    }

    private fun Subscription.addParams() {
        val subscriptionType = toSubscriptionType()
        // An unknown plan yields "", which is skipped so the "free" default stays.
        if (subscriptionType.isNotEmpty()) {
            paramsMap["subscription"] = subscriptionType
        }
    }

    /**
     * Gives "" when formattedPrice is null or cannot be extracted. Free gives "0", NotSpecified
     * gives "", and any other price gives its numeric value as a string.
     */
    private fun CatalogItem.ListingItem.formatPrice() = formattedPrice?.let { priceString ->
        priceAdapter.extract(priceString)?.let { price ->
            when (price) {
                is Price.Free -> "0"
                is Price.NotSpecified -> ""
                else -> priceAdapter.extractNumericValue(price).toString()
            }
        }
    } ?: ""

    private fun CatalogItem.ListingItem.sellerType(): String {
        val isCompanyAd = legacyItemFields?.companyAd
        return when {
            // A null companyAd flag, including when there are no legacy fields, gives an empty
            // seller type.
            isCompanyAd == null -> ""
            isCompanyAd -> "professional"
            else -> "private"
        }
    }

    private fun Subscription.toSubscriptionType(): String {
        return when (plan.id) {
            PlanId.TUTTI_PLUS -> "tutti_plus"
            PlanId.TUTTI_PRO -> "tutti_pro"
            else -> ""
        }
    }

    companion object {
        const val ANDROID = "android"
        const val NONE = "none"
        const val OTHER = "other"
    }
}
