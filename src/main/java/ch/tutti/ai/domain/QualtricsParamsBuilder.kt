/*
 * Builds a flat string map of survey parameters. The setters only store their values. build then
 * writes each non-null value over the defaults, so any input left unset keeps its "none" or "free"
 * default. qualtricsParams creates a builder, runs the block on it and returns the result of
 * build.
 */
package ch.tutti.ai.domain

import ch.tutti.ai.promote.model.OptionType
import ch.tutti.ai.promote.model.PromotionOption
import ch.tutti.api.models.shared.Item
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.api.network.adapter.PriceAdapter
import ch.tutti.data.model.ad.Price
import ch.tutti.data.model.billing.GooglePlayPayment
import ch.tutti.data.model.billing.PaymentMethod
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.data.model.subscription.Subscription

class QualtricsParamsBuilder {
    private val priceAdapter = PriceAdapter()
    /**
     * Defaults that stay in the map unless a matching input overwrites them.
     */
    private val paramsMap =
        mutableMapOf(
            "platform" to "android",
            "source" to "android",
            "promofeature" to "none",
            "paymenttype" to "none",
            "subscription" to "free"
        )

    private var item: Item? = null
    private var promotionOption: PromotionOption? = null
    private var paymentMethod: PaymentMethod? = null
    private var subscription: Subscription? = null

    fun item(init: () -> Item) {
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

    /**
     * Writes into paramsMap and returns a copy, so the returned map does not change on later
     * calls.
     */
    fun build(): Map<String, String> {
        item?.let { addParams(it) }
        promotionOption?.let { addParams(it) }
        paymentMethod?.let { addParams(it) }
        subscription?.let { addParams(it) }
        return paramsMap.toMap()
    }

    private fun addParams(item: Item) {
        val fieldsMap =
            mutableMapOf(
                "language" to item.language,
                "adtype" to item.type,
                "sellertype" to sellerType(item)
            )
        // Free gives "0". NotSpecified, or no price at all, gives "". Any other price gives its
        // numeric value as a string.
        fieldsMap["price"] = formatPrice(item)
        val category = item.categoryInfo?.id
        // The category key is added only for a non-empty id and has no default otherwise.
        if (category.isNotNullNorEmpty()) {
            fieldsMap["category"] = category!!
        }
        paramsMap.putAll(fieldsMap)
    }

    private fun addParams(option: PromotionOption) {
        // A when expression over the enum with no else branch, so every new OptionType needs its
        // own branch here.
        paramsMap["promofeature"] =
            when (option.type) {
                OptionType.BUMP -> "singlebump"
                OptionType.WBUMP -> "weeklybump"
                OptionType.DBUMP -> "dailybump"
                OptionType.HIGHLIGHT -> "highlight"
                OptionType.GALLERY -> "gallery"
                OptionType.COMBO -> "3in1"
                OptionType.NONE -> "none"
            }
    }

    private fun addParams(method: PaymentMethod) {
        paramsMap["paymenttype"] =
            when (method) {
                is GooglePlayPayment -> "GPA"
                else -> "other"
            }
    }

    private fun addParams(subscription: Subscription) {
        // Plans other than the two listed map to "" and so leave the default "free" in place.
        toSubscriptionType(subscription).takeIf { it.isNotEmpty() }?.let { paramsMap["subscription"] = it }
    }

    private fun formatPrice(item: Item): String {
        return item.price?.let { priceAdapter.extract(it) }?.let {
            when (it) {
                is Price.Free -> "0"
                is Price.NotSpecified -> ""
                else -> priceAdapter.extractNumericValue(it).toString()
            }
        } ?: ""
    }

    private fun sellerType(item: Item): String =
        if (item.companyAd) "professional" else "private"

    private fun toSubscriptionType(subscription: Subscription): String =
        when (subscription.plan.id) {
            PlanId.TUTTI_PLUS -> "tutti_plus"
            PlanId.TUTTI_PRO -> "tutti_pro"
            else -> ""
        }

    companion object
}

/**
 * The block runs with the builder as its receiver, so it can call item, promotionOption and the
 * other setters directly.
 */
internal inline fun qualtricsParams(init: QualtricsParamsBuilder.() -> Unit): Map<String, String> {
    val builder = QualtricsParamsBuilder()
    builder.init()
    return builder.build()
}
