/*
 * Maps report types to event names and turns a recommendation response into GravityRecommendedItem
 * values. toRecommendedItems walks each item and passes the response's shared recommendation id to
 * toRecommendedItem. An item that throws while mapping is logged at debug level and skipped, so
 * the other items are still returned.
 */
package ch.tutti.data.repository.gravity

import ch.tutti.core.logging.createLogger
import ch.tutti.data.config.ConfigResources
import com.gravityrd.receng.web.webshop.jsondto.GravityItem
import com.gravityrd.receng.web.webshop.jsondto.GravityItemRecommendation

/**
 * The when covers every ReportType with no else branch, so a new enum constant will not compile
 * until it gets a name here.
 */
fun GravityRepository.ReportType.getName(): String = when (this) {
    GravityRepository.ReportType.VI -> "VIEW"
    GravityRepository.ReportType.AddToFavorites -> "ADD_TO_FAVORITES"
    GravityRepository.ReportType.AdReply -> "LETTER_SEND"
    GravityRepository.ReportType.PhoneSMS -> "PHONE_CLICK"
    GravityRepository.ReportType.Search -> "SEARCH"
    GravityRepository.ReportType.Click -> "REC_CLICK"
}

fun GravityItem.toRecommendedItem(recommendationId: String, configResources: ConfigResources): GravityRecommendedItem {
    val itemId = this.itemId
    // first throws if the item has no "recommendedItemType" entry; toRecommendedItems catches this
    // and drops the item.
    val type = this.nameValues.first { it.name == "recommendedItemType" }.value
    var phrase = ""
    var categoryName: String? = null
    var categoryId = ""
    var count = 0
    // For category items "value" holds the category id, otherwise it holds the search phrase
    if (type == "categoryItem") {
        // For category items, "baseKeyword" supplies the phrase and "value" supplies the category
        // id.
        this.nameValues.forEach { nameValue ->
            when (nameValue.name) {
                "value" -> {
                    categoryId = nameValue.value
                    categoryName = configResources.getSubCategoryName(categoryId)
                }
                "baseKeyword" -> phrase = nameValue.value
                "itemCount" -> count = nameValue.value.toInt()
            }
        }
    } else {
        // Any "baseKeyword" entry is ignored here, so categoryId stays "" and categoryName stays
        // null.
        this.nameValues.forEach { nameValue ->
            when (nameValue.name) {
                "value" -> phrase = nameValue.value
                "itemCount" -> count = nameValue.value.toInt()
            }
        }
    }
    // If "itemCount" is missing, count stays 0; a value that is not a number has already thrown
    // from toInt.
    return GravityRecommendedItem(phrase, categoryName, categoryId, recommendationId, itemId, count)
}

fun GravityItemRecommendation.toRecommendedItems(configResources: ConfigResources): List<GravityRecommendedItem> {
    return mutableListOf<GravityRecommendedItem>().apply {
        this@toRecommendedItems.items?.forEach {
            // runCatching limits a failure to this one item.
            runCatching {
                add(it.toRecommendedItem(this@toRecommendedItems.recommendationId, configResources))
            }.onFailure { throwable ->
                createLogger(this@toRecommendedItems).debug("Error while mapping recommendation items", throwable)
            }
        }
    }
}
