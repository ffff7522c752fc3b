/*
 * Turns app events, screens and user profiles into flat property maps for tagging, driven by the
 * per-event, per-screen and trait key lists held in segmentConfig. mapEvent and mapScreen look up
 * a template by name and resolve each listed key through a chain of mappers: item first, then list
 * filter, then extraParams, then the common keys. If no mapper supplied a name, they add one.
 * mapListScreen uses only the list and common mappers. Each mapper returns a key/value pair or
 * null, and null means the key is left out. The login flag and brivetroBid set through
 * changeLoginState and changeUser are read by every later mapping, while mapUser, mapProfileStates
 * and mapAnonymousUser build trait maps from flat attribute maps.
 */
package ch.tutti.segment.adapter

import androidx.annotation.VisibleForTesting
import androidx.collection.ArrayMap

import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.shared.Item
import ch.tutti.api.models.shared.LocationInfo
import ch.tutti.core.date.Clock
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.data.language.LanguageManager
import ch.tutti.segment.extensions.containsAnyKey
import ch.tutti.segment.extensions.getIfKeyExists
import ch.tutti.segment.extensions.parameter
import ch.tutti.segment.extensions.put
import ch.tutti.segment.models.LookupMileage
import ch.tutti.segment.models.SegmentConfig
import ch.tutti.segment.models.TaggingEventTemplate
import ch.tutti.segment.models.TaggingScreenTemplate
import ch.tutti.util.SessionUtil

import java.io.Serializable

import org.slf4j.LoggerFactory

/**
 * Holds the lookup config, the clock, the profile converter and the language source. The mutable
 * login and account fields make each instance stateful, so events mapped before changeUser runs
 * carry no brivetroBid.
 */
class SegmentAdapter(
    private val segmentConfig: SegmentConfig,
    private val clock: Clock,
    private val inputFieldAdapter: InputFieldAdapter,
    private val languageManager: LanguageManager,
) {

    private val logger = LoggerFactory.getLogger(TAG)

    /**
     * Read by mapBrivetroBid and mapLoginStatus, so it has to be updated through changeLoginState
     * before events are mapped.
     */
    private var isUserLoggedIn: Boolean = false

    /**
     * Set only by changeUser, together with brivetroBid, which is derived from it.
     */
    private var publicAccountId: String = ""

    /**
     * Empty until changeUser runs; mapBrivetroBid emits it only while it is non-empty and
     * isUserLoggedIn is true.
     */
    private var brivetroBid: String = ""

    /**
     * Derives brivetroBid from the new id through SessionUtil, so the two fields always change
     * together.
     */
    fun changeUser(newPublicAccountId: String) {
        publicAccountId = newPublicAccountId
        brivetroBid = SessionUtil.getBrivetroBid(newPublicAccountId)
        logger.debug("Identify user: $publicAccountId with $brivetroBid")
    }

    /**
     * Only flips the flag and leaves publicAccountId and brivetroBid untouched, so logging back in
     * reuses the bid from the last changeUser call.
     */
    fun changeLoginState(loginState: Boolean) {
        isUserLoggedIn = loginState
    }

    /**
     * Resolves the template registered under eventName and fills in each listed property, with
     * filter feeding the list mappers. Each call returns a new mutable map that the caller may
     * extend.
     */
    fun mapEvent(
        eventName: String,
        item: Item?,
        filter: Map<String, String>?,
        extraParams: Map<String, Any?>?,
    ): MutableMap<String, Any?> {
        // An unknown event name yields a null template, so no properties are mapped and the result
        // holds only the name entry added below.
        val eventTemplate: TaggingEventTemplate? =
            segmentConfig.android.events.getIfKeyExists(eventName)
        val properties = mapProperties(eventTemplate?.properties, item, filter, extraParams)

        // The event name is a fallback only. For example, a template that lists name, with
        // extraParams name = custom, keeps custom; without such a mapped entry, eventName is
        // stored under name.
        if (!properties.containsKey(EXTRA_PARAM_NAME)) {
            properties.put(EXTRA_PARAM_NAME to eventName)
        }

        return properties
    }

    /**
     * Passes a null filter, so most filter-based list keys in the template drop out.
     * mapItemListOrganicOnly still emits false because it defaults a missing filter.
     */
    fun mapEvent(
        eventName: String,
        item: Item?,
        extraParams: Map<String, Any?>?,
    ): MutableMap<String, Any?> {
        return mapEvent(eventName, item, null, extraParams)
    }

    /**
     * With no item and no filter, only keys resolved from extraParams, from adapter state or from
     * defaulting list mappers can appear.
     */
    fun mapEvent(eventName: String, extraParams: Map<String, Any?>?): MutableMap<String, Any?> {
        return mapEvent(eventName, null, null, extraParams)
    }

    /**
     * Passes an empty map rather than null as the filter, which changes some results. With an
     * empty map, mapItemListAditionalRegions yields all regions and mapItemListSortOrder yields
     * latest first, while a null filter makes both return null.
     */
    @VisibleForTesting
    fun mapProperties(
        properties: List<String>?,
        item: Item?,
        extraParams: Map<String, Any?>?,
    ): MutableMap<String, Any?> {
        return mapProperties(properties, item, mapOf(), extraParams)
    }

    /**
     * Builds a fresh map and tries the template keys in list order. A key for which every mapper
     * returns null is absent from the result.
     */
    private fun mapProperties(
        properties: List<String>?,
        item: Item?,
        filter: Map<String, String>?,
        extraParams: Map<String, Any?>?,
    ): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        // Mappers are tried left to right, and each later lookup runs only when the expression
        // before it yields null. Whether a later mapper runs therefore also depends on what the
        // put extension returns. The extraParams step is skipped entirely when extraParams is
        // null.
        properties?.forEach { property ->
            mapItem(property, item, extraParams)?.let { itemPair -> map.put(itemPair) }
                ?: mapListProperty(property, filter, extraParams)?.let { listPair -> map.put(listPair) }
                ?: extraParams?.let { extraParamsPair -> mapExtraProperty(property, extraParamsPair) }?.let { map.put(it) }
                ?: mapCommonProperties(property)?.let { commonPair -> map.put(commonPair) }
        }

        return map
    }

    /**
     * Dispatches item-level keys. Most branches need a non-null item and give null without one,
     * while a few read extraParams instead.
     */
    private fun mapItem(
        property: String,
        item: Item?,
        extraParams: Map<String, Any?>?,
    ): Pair<String, Any?>? {
        return when (property) {
            ITEM_HIGHLIGHTED -> item?.let { mapIsHighlighted(it) }
            ITEM_ADDRESS -> item?.locationInfo?.let { mapItemAddress(it) }
            // Reads extraParams rather than the item, so it resolves even when no item is passed.
            SHARED_THROUGH -> mapSharedThrough(extraParams)
            ITEM_IMAGES_COUNT -> item?.let { mapItemImagesCount(it) }
            ITEM_HORSE_POWER -> item?.let { mapItemHorsePower(it) }
            ITEM_PUBLIC_ACCOUNT_ID -> item?.let { mapItemPublicAccountId(it) }
            SOURCE_VIEW -> mapSourceView(extraParams)
            ITEM_LANGUAGE -> item?.let { mapItemLanguage(it) }
            ITEM_ZIPCDDE -> item?.let { mapItemZipcode(it) }
            ITEM_GEARBOX -> item?.let { mapItemGearBox(it) }
            ITEM_IS_COMPANY_ITEM -> item?.let { mapIsCompanyItem(it) }
            ITEM_MILEAGE -> item?.let { mapItemMileage(it) }
            // Receives the nullable item itself; the mapper turns a missing item into null. The
            // same holds for the top category, type and subcategory branches below.
            ITEM_DAYS_SINCE_LAST_PUBLICATION -> mapItemDaysSinceLastPublication(item)
            ITEM_BUILD_YEAR -> item?.let { mapItemBuildYear(it) }
            ITEM_REPLY_TEMPLATE -> mapItemReplyTemplate(extraParams)
            ITEM_TOP_CATEGORY -> mapItemTopCategory(item)
            ITEM_AREA -> item?.let { mapItemArea(it) }
            ITEM_TYPE -> mapItemType(item)
            ITEM_SUBCATEGORY -> mapItemSubcategory(item)
            ITEM_SOURCE_COMPANY -> item?.let { mapItemSourceCompany(it) }
            ITEM_DELETION_REASON -> mapItemDeletionReason(extraParams)
            ITEM_LAST_PUBLICATION_EPOCH -> item?.let { mapItemLastPublicationEpoch(it) }
            ITEM_FUEL_TYPE -> item?.let { mapItemFuelType(it) }
            // When an item is present, this branch wins over the extraParams-based ITEM_LIST_ID in
            // mapExtraProperty, because mapItem is tried first in the chain.
            ITEM_LIST_ID -> item?.let { mapItemListId(it) }
            ITEM_LAST_PUBLISHED_ON -> item?.let { mapItemLastPublishedOn(it) }
            ITEM_SUBAREA -> item?.let { mapItemSubarea(it) }
            ITEM_REGION -> item?.let { mapItemRegion(it) }
            ITEM_DOORS -> item?.let { mapDoors(it) }
            ITEM_PRICE -> item?.let { mapItemPrice(it) }
            ITEM_TITLE -> item?.let { mapItemTitle(it) }
            else -> null
        }
    }

    /**
     * Only called with non-null extraParams. Each branch copies one caller-supplied value,
     * sometimes converted to a string.
     */
    private fun mapExtraProperty(
        property: String,
        extraParams: Map<String, Any?>
    ): Pair<String, Any?>? {
        return when (property) {
            EXTRA_PARAM_CLICK_OUT_SOURCES -> mapClickOutSources(extraParams)
            EXTRA_PARAM_CLICK_OUT_DESTINATION -> mapClickOutDestination(extraParams)
            EXTRA_PARAM_CONVERSATION_LIST_TYPE -> mapConversationListType(extraParams)
            EXTRA_PARAM_NAME -> mapExtraName(extraParams)
            EXTRA_PARAM_RECEIVER_PUBLIC_ACCOUNT_ID -> mapReceiverPublicAccountId(extraParams)
            EXTRA_PARAM_POSITION -> mapPosition(extraParams)
            // Reached only when mapItem gave null for this key, which happens when no item was
            // passed.
            ITEM_LIST_ID -> mapItemListId(extraParams)
            EXTRA_PARAM_NUMBER_OF_SAVED_SEARCHES -> mapNumberOfSavedSearches(extraParams)
            else -> null
        }
    }

    /**
     * Keys that need no input beyond adapter state and config, so they can appear on any event or
     * screen whose template lists them.
     */
    private fun mapCommonProperties(property: String): Pair<String, Any?>? {
        return when (property) {
            BRIVETRO_BID -> mapBrivetroBid()
            TAGGING_VERSION -> mapTaggingVersion()
            VARIANT -> mapVariant()
            LOGIN_STATUS -> mapLoginStatus()
            PLATFORM_LANGUAGE -> mapPlatformLanguage()
            PLATFORM -> mapPlatform()
            else -> null
        }
    }

    /**
     * Dispatches list-screen keys. Most read the search filter, while layout, total item count and
     * page number read extraParams.
     */
    @VisibleForTesting
    fun mapListProperty(
        key: String,
        filter: Map<String, String>?,
        extraParams: Map<String, Any?>?
    ): Pair<String, Any?>? {
        return when (key) {
            ITEM_LIST_SEARCHEDOROFFERED -> mapItemListSearchedOrOffered(filter)
            ITEM_LIST_SEARCH_TERM -> mapItemListSearchTerm(filter)
            ITEM_LIST_REALESTATEBUYORRENT -> mapItemListRealEstateBuyOrRent(filter)
            ITEM_LIST_COLORS -> mapItemListColors(filter)
            ITEM_LIST_SUBAREA -> mapItemListSubArea(filter)
            // Reads the Boolean that mapListScreen stores under EXTRA_PARAM_BIG_IMAGES.
            ITEM_LIST_LAYOUT -> mapItemListLayout(extraParams)
            EXTRA_PARAM_TOTAL_ITEM_COUNT -> mapTotalItemCount(extraParams)
            ITEM_LIST_REGION -> mapItemListRegion(filter)
            ITEM_LIST_MINMILEAGE -> mapItemListMinMileage(filter)
            ITEM_LIST_MAXAREASQM -> mapItemListMaxAreaSqm(filter)
            ITEM_LIST_LANGUAGE -> mapItemListLanguage(filter)
            ITEM_LIST_COMPANYITEMS -> mapItemListCompanyItem(filter)
            ITEM_LIST_MAXBUILDYEAR -> mapItemListMaxBuildYear(filter)
            ITEM_LIST_MIN_DOORS -> mapItemListMinDoors(filter)
            ITEM_LIST_MINPRICE -> mapItemListMinPrice(filter)
            ITEM_LIST_MINROOMS -> mapItemListMinRooms(filter)
            ITEM_LIST_ADDITIONAL_REGIONS -> mapItemListAditionalRegions(filter)
            ITEM_LIST_TOPCATEGORY -> mapItemListTopCategory(filter)
            ITEM_LIST_SORTORDER -> mapItemListSortOrder(filter)
            ITEM_LIST_SUBCATEGORY -> mapItemListSubategory(filter)
            ITEM_LIST_MINBUILDYEAR -> mapItemListMinBuildYear(filter)
            ITEM_LIST_PAGENUMBER -> mapItemListPageNumber(extraParams)
            ITEM_LIST_GEARBOX -> mapItemListGearbox(filter)
            ITEM_LIST_CARTYPES -> mapItemListCarType(filter)
            ITEM_LIST_MAXMILEAGE -> mapItemListMaxMileage(filter)
            ITEM_LIST_BRAND -> mapItemListBrand(filter)
            ITEM_LIST_MAX_HP -> mapItemListMaxHp(filter)
            ITEM_LIST_MIN_HP -> mapItemListMinHp(filter)
            ITEM_LIST_MAX_DOORS -> mapItemListMaxDoors(filter)
            ITEM_LIST_MAXPRICE -> mapItemListMaxPrice(filter)
            ITEM_LIST_MAXROOMS -> mapItemListMaxRooms(filter)
            ITEM_LIST_MINAREASQM -> mapItemListMinAreaSqm(filter)
            ITEM_LIST_ORGANIC_ONLY -> mapItemListOrganicOnly(filter)
            ITEM_LIST_FUEL_TYPE -> mapItemListFuelType(filter)
            ITEM_LIST_AREA -> mapItemListArea(filter)
            else -> null
        }
    }

    /**
     * Screen counterpart of mapEvent with an empty filter. List keys in a screen template
     * therefore see an empty map rather than null.
     */
    fun mapScreen(
        screenName: String,
        item: Item? = null,
        extraParams: Map<String, Any?>? = null,
    ): MutableMap<String, Any?> {
        val screenTemplate: TaggingScreenTemplate? = segmentConfig.android.screens.getIfKeyExists(screenName)
        // An unknown screen name gives a null template and a result holding only the name entry.
        val properties = mapProperties(screenTemplate?.properties, item, mapOf(), extraParams)

        if (!properties.containsKey(EXTRA_PARAM_NAME)) {
            properties.put(EXTRA_PARAM_NAME to screenName)
        }

        return properties
    }

    /**
     * Builds properties for a result-list screen. Paging and layout are wrapped into extraParams
     * so that the list mappers can read them.
     */
    fun mapListScreen(
        screenName: String,
        filter: Map<String, String>,
        page: Int,
        totalItemCount: Int,
        isBigImages: Boolean,
    ): MutableMap<String, Any?> {
        val screenTemplate: TaggingScreenTemplate? = segmentConfig.android.screens.getIfKeyExists(screenName)
        // These keys match what mapItemListPageNumber, mapTotalItemCount and mapItemListLayout
        // read. For example, page = 2, totalItemCount = 40 and isBigImages = false yield
        // itemListPageNumber 2, totalItemCount 40 and itemListLayout small images when the
        // template lists them.
        val extraParams = mapOf(
            EXTRA_PARAM_PAGE_NUMBER to page,
            EXTRA_PARAM_TOTAL_ITEM_COUNT to totalItemCount,
            EXTRA_PARAM_BIG_IMAGES to isBigImages,
        )
        // Item and extraParams-only mappers are not consulted here, so item keys in a list-screen
        // template never resolve.
        val properties = mapListProperties(screenTemplate?.properties, filter, extraParams)

        if (!properties.containsKey(EXTRA_PARAM_NAME)) {
            properties.put(EXTRA_PARAM_NAME to screenName)
        }

        return properties
    }

    private fun mapListProperties(
        properties: List<String>?,
        filter: Map<String, String>?,
        extraParams: Map<String, Any?>?,
    ): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        // Same left-to-right chain as mapProperties, but limited to the list and common mappers.
        properties?.forEach { property ->
            mapListProperty(property, filter, extraParams)?.let { listPair -> map.put(listPair) }
                ?: mapCommonProperties(property)?.let { commonPair -> map.put(commonPair) }
        }

        return map
    }

    /**
     * Returns a pair whenever an item is present, carrying companyAd as it is.
     */
    private fun mapIsCompanyItem(item: Item): Pair<String, Any?> {
        return ITEM_IS_COMPANY_ITEM to item.companyAd
    }

    /**
     * A null or empty address drops the key.
     */
    private fun mapItemAddress(locationInfo: LocationInfo): Pair<String, Any?>? {
        val address = locationInfo.address

        return if (address.isNullOrEmpty()) {
            null
        } else {
            ITEM_ADDRESS to address
        }
    }

    /**
     * Emits the regdate parameter as the raw string, without parsing it to a number, and drops it
     * when null or empty.
     */
    private fun mapItemBuildYear(item: Item): Pair<String, Any?>? {
        val buildYear = item.parameter("regdate")

        return if (buildYear.isNotNullNorEmpty()) {
            ITEM_BUILD_YEAR to buildYear!!
        } else {
            null
        }
    }

    /**
     * Accepts a null item, which ends in the -1 sentinel and so in no entry.
     */
    private fun mapItemDaysSinceLastPublication(item: Item?): Pair<String, Any?>? {
        // Scales epochTime by 1000 before handing it to clock, so the value clock receives is 1000
        // times the stored value, for example 1700 becomes 1700000.
        val publicationEpochTime = item?.epochTime?.times(1000L)
        val daysSinceLastPublication = publicationEpochTime?.let { clock.getDaysSinceDate(it) } ?: -1

        // Zero days is kept; only the -1 sentinel or a negative count from clock drops the key.
        return if (daysSinceLastPublication >= 0) {
            ITEM_DAYS_SINCE_LAST_PUBLICATION to daysSinceLastPublication
        } else {
            null
        }
    }

    /**
     * Reads the input key EXTRA_PARAM_DELETION_REASON and emits the value's toString under
     * ITEM_DELETION_REASON, so non-string reasons are stringified.
     */
    private fun mapItemDeletionReason(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val deletionReason = extraParams?.getIfKeyExists(EXTRA_PARAM_DELETION_REASON)

        return if (deletionReason != null) {
            ITEM_DELETION_REASON to deletionReason.toString()
        } else {
            null
        }
    }

    /**
     * Parses the doors parameter, so "5" becomes 5, while a missing or non-numeric value drops the
     * key.
     */
    private fun mapDoors(item: Item): Pair<String, Any?>? {
        val doors = item.parameter("doors")?.toIntOrNull()

        return if (doors != null) {
            ITEM_DOORS to doors
        } else {
            null
        }
    }

    /**
     * Reads and writes under the same key ITEM_REPLY_TEMPLATE, stringifying whatever value the
     * caller passed.
     */
    private fun mapItemReplyTemplate(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val replyTemplate = extraParams?.getIfKeyExists(ITEM_REPLY_TEMPLATE)

        return if (replyTemplate != null) {
            ITEM_REPLY_TEMPLATE to replyTemplate.toString()
        } else {
            null
        }
    }

    /**
     * Emits the fuel parameter as the raw string. Unlike build year and mileage, an empty string
     * is still emitted.
     */
    private fun mapItemFuelType(item: Item): Pair<String, Any?>? {
        val fuelType = item.parameter("fuel")

        return fuelType?.let { ITEM_FUEL_TYPE to it }
    }

    /**
     * Same as fuel type, with only a null parameter dropped.
     */
    private fun mapItemGearBox(item: Item): Pair<String, Any?>? {
        val gearBox = item.parameter("gearbox")

        return gearBox?.let { ITEM_GEARBOX to it }
    }

    /**
     * Returns a pair whenever an item is present, with highlight as it is.
     */
    private fun mapIsHighlighted(item: Item): Pair<String, Any?> {
        return ITEM_HIGHLIGHTED to item.highlight
    }

    /**
     * An item with no images gives no entry rather than 0, and with three names the entry is 3.
     */
    private fun mapItemImagesCount(item: Item): Pair<String, Any?>? {
        val images = item.imageNames

        return if (!images.isNullOrEmpty()) {
            ITEM_IMAGES_COUNT to images.size
        } else {
            null
        }
    }

    /**
     * Parses the hp parameter to an Int, dropping missing or non-numeric values.
     */
    private fun mapItemHorsePower(item: Item): Pair<String, Any?>? {
        val horsePower = item.parameter("hp")?.toIntOrNull()

        return if (horsePower != null) {
            ITEM_HORSE_POWER to horsePower
        } else {
            null
        }
    }

    /**
     * Null or empty language drops the key.
     */
    private fun mapItemLanguage(item: Item): Pair<String, Any?>? {
        return if (item.language.isNullOrEmpty()) {
            null
        } else {
            ITEM_LANGUAGE to item.language
        }
    }

    /**
     * Emits epochTime unscaled, unlike the two methods that multiply it by 1000 for clock. Zero or
     * negative values drop the key.
     */
    private fun mapItemLastPublicationEpoch(item: Item): Pair<String, Any?>? {
        return if (item.epochTime > 0) {
            ITEM_LAST_PUBLICATION_EPOCH to item.epochTime
        } else {
            null
        }
    }

    /**
     * No guard on epochTime here, so zero is passed through to clock and the key is dropped only
     * when clock returns an empty string.
     */
    private fun mapItemLastPublishedOn(item: Item): Pair<String, Any?>? {
        val lastPublishedOn = clock.getDateInUTCFormat(item.epochTime * 1000L)

        return if (lastPublishedOn.isNotEmpty()) {
            ITEM_LAST_PUBLISHED_ON to lastPublishedOn
        } else {
            null
        }
    }

    /**
     * Always yields a pair when called, carrying item.id as it is. The extraParams overload
     * stringifies instead.
     */
    private fun mapItemListId(item: Item): Pair<String, Any?>? {
        val itemListId = item.id

        return ITEM_LIST_ID to itemListId
    }

    /**
     * Keeps mileage as the raw parameter string and drops null or empty values.
     */
    private fun mapItemMileage(item: Item): Pair<String, Any?>? {
        val mileage = item.parameter("mileage")

        return if (mileage.isNotNullNorEmpty()) {
            ITEM_MILEAGE to mileage!!
        } else {
            null
        }
    }

    /**
     * Normalises the display price to an Int. For example, CHF 1'250.– keeps only its digits,
     * giving 1250, and Gratis becomes 0.
     */
    private fun mapItemPrice(item: Item): Pair<String, Any?>? {
        val price = item.price
        return if (price.isNullOrEmpty()) {
            null
        } else {
            val priceAsInt = when {
                // Exact, case-sensitive match against GRATIS_VALUES.
                GRATIS_VALUES.contains(price) -> "0"
                else -> price.replace(Regex("""[^0-9]"""), "")
            }
            // A price with no digits at all, such as a text-only price, gives an empty string and
            // drops the key.
            if (priceAsInt.isNotEmpty()) {
                ITEM_PRICE to priceAsInt.toInt()
            } else {
                null
            }
        }
    }

    /**
     * Null or empty account id drops the key.
     */
    private fun mapItemPublicAccountId(item: Item): Pair<String, Any?>? {
        val itemPublicAccountId = item.publicAccountId

        return if (itemPublicAccountId.isNullOrEmpty()) {
            null
        } else {
            ITEM_PUBLIC_ACCOUNT_ID to itemPublicAccountId
        }
    }

    /**
     * The region id is converted with toString before the config lookup. Missing location info or
     * an empty lookup result drops the key.
     */
    private fun mapItemRegion(item: Item): Pair<String, Any?>? {
        val region: String = item.locationInfo?.let { locationInfo ->
            segmentConfig.getRegion(locationInfo.regionId.toString())
        } ?: ""

        return if (region.isNotEmpty()) {
            ITEM_REGION to region
        } else {
            null
        }
    }

    /**
     * The null-or-empty check on areaId guarantees that the non-null assertions below hold.
     */
    private fun mapItemArea(item: Item): Pair<String, Any?>? {
        val area =
            if (item.locationInfo?.areaId.isNullOrEmpty()) {
                ""
            } else {
                segmentConfig.getArea(item.locationInfo!!.areaId!!)
            }

        return if (area.isNotEmpty()) {
            ITEM_AREA to area
        } else {
            null
        }
    }

    /**
     * Needs both areaId and subareaId non-empty, because the lookup takes the pair.
     */
    private fun mapItemSubarea(item: Item): Pair<String, Any?>? {
        val subarea = if (item.locationInfo?.areaId.isNullOrEmpty()
            || item.locationInfo?.subareaId.isNullOrEmpty()
        ) {
            ""
        } else {
            segmentConfig.getSubarea(item.locationInfo!!.areaId!!, item.locationInfo!!.subareaId!!)
        }

        return if (subarea.isNotEmpty()) {
            ITEM_SUBAREA to subarea
        } else {
            null
        }
    }

    /**
     * Feeds the same category id as mapItemTopCategory into a different config lookup. A null item
     * or an empty id drops the key.
     */
    private fun mapItemSubcategory(item: Item?): Pair<String, Any?>? {
        val subCategory: String = if (item?.categoryInfo?.id.isNotNullNorEmpty()) {
            segmentConfig.getSubCategory(item!!.categoryInfo!!.id)
        } else {
            ""
        }

        return if (subCategory.isNotEmpty()) {
            ITEM_SUBCATEGORY to subCategory
        } else {
            null
        }
    }

    private fun mapItemTitle(item: Item): Pair<String, Any?>? {
        return if (item.subject.isNullOrEmpty()) {
            null
        } else {
            ITEM_TITLE to item.subject
        }
    }

    /**
     * Uses the same guard and id as mapItemSubcategory, but with the top-category lookup.
     */
    private fun mapItemTopCategory(item: Item?): Pair<String, Any?>? {
        val topCategory: String = if (item?.categoryInfo?.id.isNotNullNorEmpty()) {
            segmentConfig.getTopCategory(item!!.categoryInfo!!.id)
        } else {
            ""
        }

        return if (topCategory.isNotEmpty()) {
            ITEM_TOP_CATEGORY to topCategory
        } else {
            null
        }
    }

    /**
     * A type string not recognised by getItemType becomes empty and drops the key.
     */
    private fun mapItemType(item: Item?): Pair<String, Any?>? {
        val itemType: String = item?.type?.let { type ->
            getItemType(type)
        } ?: ""

        return if (itemType.isNotEmpty()) {
            ITEM_TYPE to itemType
        } else {
            null
        }
    }

    /**
     * Accepts both the one-letter code and the full word, so k and buy both give buy. Anything
     * else gives an empty string.
     */
    @VisibleForTesting
    fun getItemType(from: String): String {
        return when (from) {
            "k", "buy" -> "buy"
            "u", "let" -> "let"
            "h", "rent" -> "rent"
            "s", "sell" -> "sell"
            else -> ""
        }
    }

    /**
     * Parses plz to an Int and drops non-numeric values, so 3000 becomes 3000. The parse in the
     * pair repeats the one checked here.
     */
    private fun mapItemZipcode(item: Item): Pair<String, Any?>? {
        val zipcode = item.locationInfo?.plz?.toIntOrNull()

        return if (zipcode != null) {
            ITEM_ZIPCDDE to item.locationInfo!!.plz!!.toInt()
        } else {
            null
        }
    }

    /**
     * Null or empty itemSource drops the key.
     */
    private fun mapItemSourceCompany(item: Item): Pair<String, Any?>? {
        val itemSourceCompany = item.itemSource

        return if (itemSourceCompany.isNotNullNorEmpty()) {
            ITEM_SOURCE_COMPANY to item.itemSource!!
        } else {
            null
        }
    }

    /**
     * Constant platform value on every mapping that lists this key.
     */
    private fun mapPlatform(): Pair<String, Any?>? {
        return PLATFORM to "android"
    }

    /**
     * Read from languageManager at mapping time, so a language change shows on the next event.
     */
    private fun mapPlatformLanguage(): Pair<String, Any?>? {
        return PLATFORM_LANGUAGE to languageManager.language
    }

    /**
     * Shared by the common event keys and by the trait mapping through TRAIT_TAGGING_VERSION.
     */
    private fun mapTaggingVersion(): Pair<String, Any?>? {
        return TAGGING_VERSION to segmentConfig.version
    }

    /**
     * Constant variant value.
     */
    private fun mapVariant(): Pair<String, Any?>? {
        return VARIANT to "default"
    }

    /**
     * Emitted only when both conditions hold, so a logged-out user or a missing changeUser call
     * leaves the key out.
     */
    private fun mapBrivetroBid(): Pair<String, Any?>? {
        return if (isUserLoggedIn && brivetroBid.isNotEmpty()) {
            BRIVETRO_BID to brivetroBid
        } else {
            null
        }
    }

    /**
     * Always yields a pair, so a template listing loginStatus always gets one of the two values.
     */
    private fun mapLoginStatus(): Pair<String, Any?> {
        return if (isUserLoggedIn) {
            LOGIN_STATUS to "logged in"
        } else {
            LOGIN_STATUS to "logged out"
        }
    }

    /**
     * Reads EXTRA_PARAM_SCREEN and stringifies any value, dropping a missing or empty one.
     */
    private fun mapSourceView(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val source: String = extraParams?.getIfKeyExists(EXTRA_PARAM_SCREEN)?.toString() ?: ""

        return if (source.isNotEmpty()) {
            SOURCE_VIEW to source
        } else {
            null
        }
    }

    /**
     * Reads EXTRA_PARAM_SHARE_THROUGH and stringifies it, dropping a missing or empty value.
     */
    private fun mapSharedThrough(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val shareDestination: String =
            extraParams?.getIfKeyExists(EXTRA_PARAM_SHARE_THROUGH)?.toString() ?: ""

        return if (shareDestination.isNotEmpty()) {
            SHARED_THROUGH to shareDestination
        } else {
            null
        }
    }

    /**
     * The cast requires the value, when present, to be an Int.
     */
    private fun mapNumberOfSavedSearches(extraParams: Map<String, Any?>): Pair<String, Any>? {
        val numberOfSavedSearches = extraParams.getIfKeyExists(EXTRA_PARAM_NUMBER_OF_SAVED_SEARCHES) as Int?

        return numberOfSavedSearches?.let { EXTRA_PARAM_NUMBER_OF_SAVED_SEARCHES to it }
    }

    /**
     * The cast requires a String when present, and the value is passed through unchanged.
     */
    private fun mapClickOutDestination(extraParams: Map<String, Any?>): Pair<String, Any>? {
        val destination = extraParams.getIfKeyExists(EXTRA_PARAM_CLICK_OUT_DESTINATION) as String?

        return destination?.let { EXTRA_PARAM_CLICK_OUT_DESTINATION to it }
    }

    /**
     * Unchecked cast: the value, when present, must be a list, and its element type is not checked
     * at runtime.
     */
    private fun mapClickOutSources(extraParams: Map<String, Any?>): Pair<String, Any?>? {
        val sources = extraParams.getIfKeyExists(EXTRA_PARAM_CLICK_OUT_SOURCES) as List<String>?

        return sources?.let { EXTRA_PARAM_CLICK_OUT_SOURCES to it }
    }

    /**
     * Expects an Int under EXTRA_PARAM_TOTAL_ITEM_COUNT, as mapListScreen supplies. Zero is kept.
     */
    private fun mapTotalItemCount(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val totalItemCount =
            extraParams?.getIfKeyExists(EXTRA_PARAM_TOTAL_ITEM_COUNT) as Int?

        return if (totalItemCount != null) {
            EXTRA_PARAM_TOTAL_ITEM_COUNT to totalItemCount
        } else {
            null
        }
    }

    /**
     * The Int position is sent as text, so 3 becomes "3".
     */
    private fun mapPosition(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val position = extraParams?.getIfKeyExists(EXTRA_PARAM_POSITION) as Int?

        return position?.let { EXTRA_PARAM_POSITION to it.toString() }
    }

    /**
     * Expects a String or nothing under EXTRA_PARAM_NAME. Only a non-empty value takes precedence
     * over the event or screen name fallback.
     */
    private fun mapExtraName(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val eventName = extraParams?.get(EXTRA_PARAM_NAME) as String?

        return if (eventName.isNotNullNorEmpty()) {
            EXTRA_PARAM_NAME to eventName.toString()
        } else {
            null
        }
    }

    /**
     * Any non-null value is stringified.
     */
    private fun mapConversationListType(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val conversationListType = extraParams?.get(EXTRA_PARAM_CONVERSATION_LIST_TYPE)

        return conversationListType?.let {
            EXTRA_PARAM_CONVERSATION_LIST_TYPE to conversationListType.toString()
        }
    }

    /**
     * Any non-null value is stringified.
     */
    private fun mapReceiverPublicAccountId(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val receiverPublicAccountId = extraParams?.get(EXTRA_PARAM_RECEIVER_PUBLIC_ACCOUNT_ID)

        return receiverPublicAccountId?.let {
            EXTRA_PARAM_RECEIVER_PUBLIC_ACCOUNT_ID to receiverPublicAccountId.toString()
        }
    }

    /**
     * Stringifies the caller-supplied list id, while the item overload emits item.id unchanged.
     */
    private fun mapItemListId(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val itemListId = extraParams?.get(EXTRA_PARAM_ITEM_LIST_ID)

        return itemListId?.let { ITEM_LIST_ID to itemListId.toString() }
    }

    /**
     * Converts the profile into a flat attribute map through inputFieldAdapter, then keeps only
     * the trait keys that the config lists.
     */
    fun mapUser(profile: ProfileResponse): MutableMap<String, Any?> {
        val attributes = inputFieldAdapter.convertToKeyValue(profile)

        return mapTraits(attributes)
    }

    /**
     * Same trait filtering, applied to stored profile state values instead of a profile response.
     */
    fun mapProfileStates(profileStates: Map<String, Serializable>): MutableMap<String, Any?> {
        val attributes = inputFieldAdapter.convertToKeyValue(profileStates)

        return mapTraits(attributes)
    }

    /**
     * Stores values under the literal keys that mapTraitId and mapTraitBrivetroBid read. The bid
     * is computed here from the given id, independently of the brivetroBid field set by
     * changeUser.
     */
    fun mapAnonymousUser(publicAccountId: String): MutableMap<String, Any?> {
        val attributes = ArrayMap<String, Any?>().apply {
            put("publicAccountId", publicAccountId)
            put(BRIVETRO_BID, SessionUtil.getBrivetroBid(publicAccountId))
        }

        return mapTraits(attributes)
    }

    /**
     * Iterates the config's trait keys, so a key absent from segmentConfig.traits is never emitted
     * and an unknown key maps to nothing.
     */
    private fun mapTraits(profileMap: ArrayMap<String, Any?>): MutableMap<String, Any?> {
        val traits = mutableMapOf<String, Any?>()

        segmentConfig.traits.keys.forEach { key ->
            if (key == TRAIT_ADDRESS) {
                val address = mapTraitAddress(profileMap)

                address?.let { adressValue ->
                    traits.put(TRAIT_ADDRESS to adressValue)
                }
            } else {
                mapTraitItem(key, profileMap)?.let { traits.put(it) }
            }
        }

        return traits
    }

    /**
     * One pair per known trait key, each read from the flat profile map; empty values are dropped
     * by the individual mappers.
     */
    @VisibleForTesting
    fun mapTraitItem(key: String, profileMap: Map<String, Any?>): Pair<String, Any?>? {
        return when (key) {
            TRAIT_ID -> mapTraitId(profileMap)
            TRAIT_NAME -> mapTraitName(profileMap)
            TRAIT_EMAIL -> mapTraitEmail(profileMap)
            TRAIT_PHONE -> mapTraitPhone(profileMap)
            BRIVETRO_BID -> mapTraitBrivetroBid(profileMap)
            TRAIT_TAGGING_VERSION -> mapTaggingVersion()
            else -> null
        }
    }

    /**
     * Reads the publicAccountId attribute and emits it under the id trait key.
     */
    private fun mapTraitId(profileMap: Map<String, Any?>): Pair<String, Any>? {
        val id: String? = profileMap.getIfKeyExists("publicAccountId")?.toString()

        return if (id.isNullOrEmpty()) {
            null
        } else {
            TRAIT_ID to id
        }
    }

    private fun mapTraitName(profileMap: Map<String, Any?>): Pair<String, Any>? {
        val name: String? = profileMap.getIfKeyExists("name")?.toString()

        return if (name.isNullOrEmpty()) {
            null
        } else {
            TRAIT_NAME to name
        }
    }

    /**
     * Builds a nested address map from the region, zipcode and address attributes. It returns null
     * only when containsAnyKey finds none of them, so a map whose values are all empty comes back
     * as an empty map.
     */
    @VisibleForTesting
    fun mapTraitAddress(profileMap: Map<String, Any?>): MutableMap<String, Any>? {
        return if (!profileMap.containsAnyKey(arrayOf("zipcode", "address", "region"))) {
            null
        } else {
            val addressTrait = mutableMapOf<String, Any>()

            //region
            val region: String? = profileMap.getIfKeyExists("region")?.toString()

            // The region id is looked up twice, once to decide the country and once for the state
            // value.
            if (!region.isNullOrEmpty()) {
                val country = mapCountryFromRegion(region)

                if (country.isNotEmpty()) {
                    addressTrait.put(TRAIT_ADDRESS_COUNTRY, country)
                }

                // Uses the config's region name, and no state entry is written for an id the
                // lookup lacks.
                val regionValue = mapRegionFromKey(region)
                regionValue?.let {
                    addressTrait.put(TRAIT_ADDRESS_STATE, it)
                }
            }

            //zipcode
            val zipcode: String? = profileMap.getIfKeyExists("zipcode")?.toString()

            // The zipcode is kept as text, unlike the item-level zipcode, which is parsed to an
            // Int.
            if (!zipcode.isNullOrEmpty()) {
                addressTrait.put(TRAIT_ADDRESS_POSTAL_CODE, zipcode)
            }

            //address
            val addressStreet: String? = profileMap.getIfKeyExists("address")?.toString()

            if (!addressStreet.isNullOrEmpty()) {
                addressTrait.put(TRAIT_ADDRESS_STREET, addressStreet)
            }

            addressTrait
        }
    }

    /**
     * Returns null for an id that is not in the lookup.
     */
    private fun mapRegionFromKey(regionId: String): String? {
        return segmentConfig.lookup.regions.getIfKeyExists(regionId)
    }

    /**
     * The country is set only for region ids known to the lookup, and an unknown id gives an empty
     * string and no country entry.
     */
    private fun mapCountryFromRegion(regionId: String): String {
        val region = segmentConfig.lookup.regions.getIfKeyExists(regionId)

        return when {
            // Region id 24 maps to Liechtenstein, and any other known id maps to Switzerland.
            region != null -> if (regionId == "24") "Liechtenstein" else "Switzerland"
            else -> ""
        }
    }

    /**
     * Null or empty email drops the trait.
     */
    private fun mapTraitEmail(profileMap: Map<String, Any?>): Pair<String, Any>? {
        val email: String? = profileMap.getIfKeyExists("email")?.toString()

        return if (email.isNullOrEmpty()) {
            null
        } else {
            TRAIT_EMAIL to email
        }
    }

    /**
     * Null or empty phone drops the trait.
     */
    private fun mapTraitPhone(profileMap: Map<String, Any?>): Pair<String, Any>? {
        val phone: String? = profileMap.getIfKeyExists("phone")?.toString()

        return if (phone.isNullOrEmpty()) {
            null
        } else {
            TRAIT_PHONE to phone
        }
    }

    /**
     * Reads the brivetroBid attribute, which mapAnonymousUser fills, and drops it when empty.
     */
    private fun mapTraitBrivetroBid(profileMap: Map<String, Any?>): Pair<String, Any>? {
        val brivetroBid: String? = profileMap.getIfKeyExists("brivetroBid")?.toString()

        return if (brivetroBid.isNullOrEmpty()) {
            null
        } else {
            BRIVETRO_BID to brivetroBid
        }
    }

    /**
     * A null filter gives no entry. Otherwise the mere presence of with_neighbouring_regions,
     * whatever its value, selects neighboring regions, and its absence selects all regions.
     */
    private fun mapItemListAditionalRegions(filter: Map<String, String>?): Pair<String, Any?>? {
        val additionalRegions = filter?.let {
            if (it.containsKey("with_neighbouring_regions")) {
                "neighboring regions"
            } else {
                "all regions"
            }
        }

        return additionalRegions?.let { ITEM_LIST_ADDITIONAL_REGIONS to it }
    }

    /**
     * The safe cast turns a non-string value into null. An area id missing from the config gives
     * an empty name and drops the key.
     */
    private fun mapItemListArea(filter: Map<String, String>?): Pair<String, Any?>? {
        val areaId = (filter?.getIfKeyExists("m") as? String?)
        val area: String = areaId?.let { segmentConfig.getArea(it) } ?: ""

        return if (area.isNotEmpty()) {
            ITEM_LIST_AREA to area
        } else {
            null
        }
    }

    /**
     * Both filter ids must be present, because the subarea lookup takes the pair.
     */
    private fun mapItemListSubArea(filter: Map<String, String>?): Pair<String, Any?>? {
        val areaId = filter?.getIfKeyExists("m") as String?
        val subareaId = filter?.getIfKeyExists("sa") as String?
        val subarea =
            if (areaId == null || subareaId == null) "" else segmentConfig.getSubarea(areaId, subareaId)

        return if (subarea.isNotEmpty()) {
            ITEM_LIST_SUBAREA to subarea
        } else {
            null
        }
    }

    /**
     * The brand id is resolved through the config, and an unresolved brand drops the key.
     */
    private fun mapItemListBrand(filter: Map<String, String>?): Pair<String, Any?>? {
        val brandId = (filter?.getIfKeyExists("cb") as? String?)
        val brand: String = brandId?.let { segmentConfig.getCarBrand(it) } ?: ""

        return if (brand.isNotEmpty()) {
            ITEM_LIST_BRAND to brand
        } else {
            null
        }
    }

    /**
     * Wrapped in a one-element list, so a single car type is still sent as a list.
     */
    private fun mapItemListCarType(filter: Map<String, String>?): Pair<String, Any?>? {
        val carTypeId = (filter?.getIfKeyExists("ct") as? String?)
        val carType: String = carTypeId?.let { segmentConfig.getCarType(it) } ?: ""

        return if (carType.isNotEmpty()) {
            ITEM_LIST_CARTYPES to listOf(carType)
        } else {
            null
        }
    }

    /**
     * Same single-element list wrapping as car types.
     */
    private fun mapItemListColors(filter: Map<String, String>?): Pair<String, Any?>? {
        val colorId = (filter?.getIfKeyExists("cx") as? String?)
        val color: String = colorId?.let { segmentConfig.getColor(it) } ?: ""

        return if (color.isNotEmpty()) {
            ITEM_LIST_COLORS to listOf(color)
        } else {
            null
        }
    }

    /**
     * Only the exact strings true and false map to Booleans, and any other value drops the key.
     */
    private fun mapItemListCompanyItem(filter: Map<String, String>?): Pair<String, Any?>? {
        val companyAd = (filter?.getIfKeyExists("company_ad") as? String?)

        return when (companyAd) {
            "true" -> ITEM_LIST_COMPANYITEMS to true
            "false" -> ITEM_LIST_COMPANYITEMS to false
            else -> null
        }
    }

    /**
     * Expects a Boolean under EXTRA_PARAM_BIG_IMAGES, and an absent value drops the key.
     */
    private fun mapItemListLayout(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val isBigImages = (extraParams?.getIfKeyExists(EXTRA_PARAM_BIG_IMAGES) as Boolean?)

        return when (isBigImages) {
            true -> ITEM_LIST_LAYOUT to "big images"
            false -> ITEM_LIST_LAYOUT to "small images"
            else -> null
        }
    }

    /**
     * Emits the query_lang filter value as it is, and null or empty drops it.
     */
    private fun mapItemListLanguage(filter: Map<String, String>?): Pair<String, Any?>? {
        val lang = filter?.getIfKeyExists("query_lang")

        return if (lang.isNullOrEmpty()) {
            null
        } else {
            ITEM_LIST_LANGUAGE to lang
        }
    }

    /**
     * The region id is resolved through the same config lookup the item region uses.
     */
    private fun mapItemListRegion(filter: Map<String, String>?): Pair<String, Any?>? {
        val regionId = (filter?.getIfKeyExists("region") as? String?)
        val region: String = regionId?.let { segmentConfig.getRegion(regionId) } ?: ""

        return if (region.isNotEmpty()) {
            ITEM_LIST_REGION to region
        } else {
            null
        }
    }

    /**
     * The category filter value is resolved to a name through the config.
     */
    private fun mapItemListTopCategory(filter: Map<String, String>?): Pair<String, Any?>? {
        val topCategoryId = (filter?.getIfKeyExists("category") as? String?)
        val topCategory: String = topCategoryId?.let {
            segmentConfig.getTopCategory(it)
        } ?: ""

        return if (topCategory.isNotEmpty()) {
            ITEM_LIST_TOPCATEGORY to topCategory
        } else {
            null
        }
    }

    /**
     * The subcategory filter value is resolved to a name through the config.
     */
    private fun mapItemListSubategory(filter: Map<String, String>?): Pair<String, Any?>? {
        val subcategory = (filter?.getIfKeyExists("subcategory") as? String?)
        val subCategory: String = subcategory?.let {
            segmentConfig.getSubCategory(it)
        } ?: ""

        return if (subCategory.isNotEmpty()) {
            ITEM_LIST_SUBCATEGORY to subCategory
        } else {
            null
        }
    }

    /**
     * Needs both the area bound and a subcategory, because the config lookup depends on both. A
     * missing input yields the -1 sentinel.
     */
    private fun mapItemListMaxAreaSqm(filter: Map<String, String>?): Pair<String, Any?>? {
        val squaredMetersEnd = (filter?.getIfKeyExists("se") as? String?)
        val subCategoryId = (filter?.getIfKeyExists("subcategory") as? String?)
        val maxSquaredMeters = if (squaredMetersEnd != null && subCategoryId != null) {
            segmentConfig.getSquaredMeters(squaredMetersEnd, subCategoryId)
        } else -1

        // Zero is kept, and only negative results, including the sentinel, drop the key.
        return if (maxSquaredMeters >= 0) {
            ITEM_LIST_MAXAREASQM to maxSquaredMeters
        } else {
            null
        }
    }

    /**
     * Mirror of mapItemListMaxAreaSqm, using the lower-bound filter key.
     */
    private fun mapItemListMinAreaSqm(filter: Map<String, String>?): Pair<String, Any?>? {
        val squaredMetersBegin =
            (filter?.getIfKeyExists("ss") as? String?)
        val subCategoryId = (filter?.getIfKeyExists("subcategory") as? String?)
        val minSquaredMeters = if (squaredMetersBegin != null && subCategoryId != null) {
            segmentConfig.getSquaredMeters(squaredMetersBegin, subCategoryId)
        } else -1

        return if (minSquaredMeters >= 0) {
            ITEM_LIST_MINAREASQM to minSquaredMeters
        } else {
            null
        }
    }

    /**
     * Plain integer parse through mapIntListProperty, with no config lookup.
     */
    private fun mapItemListMaxPrice(filter: Map<String, String>?): Pair<String, Any?>? {
        return mapIntListProperty(filter, "pe", ITEM_LIST_MAXPRICE)
    }

    private fun mapItemListMinPrice(filter: Map<String, String>?): Pair<String, Any?>? {
        return mapIntListProperty(filter, "ps", ITEM_LIST_MINPRICE)
    }

    /**
     * The rooms value is resolved through the config and emitted as a string.
     */
    private fun mapItemListMaxRooms(filter: Map<String, String>?): Pair<String, Any?>? {
        val roomsEnd = (filter?.getIfKeyExists("roe") as? String?)
        val maxRooms: String = roomsEnd?.let {
            segmentConfig.getRooms(it)
        } ?: ""

        return if (maxRooms.isNotEmpty()) {
            ITEM_LIST_MAXROOMS to maxRooms
        } else {
            null
        }
    }

    /**
     * Mirror of mapItemListMaxRooms, using the lower-bound key.
     */
    private fun mapItemListMinRooms(filter: Map<String, String>?): Pair<String, Any?>? {
        val roomsBegin = (filter?.getIfKeyExists("ros") as? String?)
        val minRooms: String = roomsBegin?.let {
            segmentConfig.getRooms(it)
        } ?: ""

        return if (minRooms.isNotEmpty()) {
            ITEM_LIST_MINROOMS to minRooms
        } else {
            null
        }
    }

    /**
     * Only b and r are recognised, and any other value drops the key.
     */
    private fun mapItemListRealEstateBuyOrRent(filter: Map<String, String>?): Pair<String, Any?>? {
        val rt = (filter?.getIfKeyExists("rt") as? String?)

        return when (rt) {
            "b" -> ITEM_LIST_REALESTATEBUYORRENT to "buy"
            "r" -> ITEM_LIST_REALESTATEBUYORRENT to "rent"
            else -> null
        }
    }

    /**
     * Plain integer parse of the filter value.
     */
    private fun mapItemListMaxBuildYear(filter: Map<String, String>?): Pair<String, Any?>? {
        return mapIntListProperty(filter, "re", ITEM_LIST_MAXBUILDYEAR)
    }

    private fun mapItemListMinBuildYear(filter: Map<String, String>?): Pair<String, Any?>? {
        return mapIntListProperty(filter, "rs", ITEM_LIST_MINBUILDYEAR)
    }

    /**
     * The config result must be a LookupMileage, and its maxValue is emitted.
     */
    private fun mapItemListMaxMileage(filter: Map<String, String>?): Pair<String, Any?>? {
        val mileageId = (filter?.getIfKeyExists("me") as? String?)
        val mileage = mileageId?.let { segmentConfig.getMileage(it) }

        return if (mileage != null && mileage is LookupMileage) {
            ITEM_LIST_MAXMILEAGE to mileage.maxValue
        } else {
            null
        }
    }

    /**
     * Same lookup as the max variant, but using a separate filter key and emitting minValue.
     */
    private fun mapItemListMinMileage(filter: Map<String, String>?): Pair<String, Any?>? {
        val mileageId = (filter?.getIfKeyExists("ms") as? String?)
        val mileage = mileageId?.let { segmentConfig.getMileage(it) }

        return if (mileage != null && mileage is LookupMileage) {
            ITEM_LIST_MINMILEAGE to mileage.minValue
        } else {
            null
        }
    }

    /**
     * Only s and k are recognised, and any other value drops the key.
     */
    private fun mapItemListSearchedOrOffered(filter: Map<String, String>?): Pair<String, Any?>? {
        val st = (filter?.getIfKeyExists("st") as? String?)

        return when (st) {
            "s" -> ITEM_LIST_SEARCHEDOROFFERED to "offered"
            "k" -> ITEM_LIST_SEARCHEDOROFFERED to "searched"
            else -> null
        }
    }

    /**
     * The search term is emitted unchanged, and null or empty drops it.
     */
    private fun mapItemListSearchTerm(filter: Map<String, String>?): Pair<String, Any?>? {
        val searchTerm = filter?.getIfKeyExists("q")

        return if (searchTerm.isNullOrEmpty()) {
            null
        } else {
            ITEM_LIST_SEARCH_TERM to searchTerm
        }
    }

    /**
     * A non-numeric sp value parses to null and falls into the default branch.
     */
    private fun mapItemListSortOrder(filter: Map<String, String>?): Pair<String, Any?>? {
        val order = (filter?.getIfKeyExists("sp") as? String?)?.toIntOrNull()

        // A null filter gives no entry, but a filter without a recognised sp value still reports
        // latest first. For example, sp = 1 gives cheapest first.
        return filter?.let {
            when (order) {
                0 -> ITEM_LIST_SORTORDER to "oldest first"
                1 -> ITEM_LIST_SORTORDER to "cheapest first"
                2 -> ITEM_LIST_SORTORDER to "most expensive first"
                else -> ITEM_LIST_SORTORDER to "latest first"
            }
        }
    }

    /**
     * Expects an Int under EXTRA_PARAM_PAGE_NUMBER, and pages below 1 are dropped, so 0 gives no
     * entry.
     */
    private fun mapItemListPageNumber(extraParams: Map<String, Any?>?): Pair<String, Any?>? {
        val pageNumber = (extraParams?.getIfKeyExists(EXTRA_PARAM_PAGE_NUMBER) as Int?)

        return when {
            pageNumber != null && pageNumber >= 1 -> ITEM_LIST_PAGENUMBER to pageNumber
            else -> null
        }
    }

    /**
     * Always yields a pair, even for a null filter. Only the exact string true gives true.
     */
    private fun mapItemListOrganicOnly(filter: Map<String, String>?): Pair<String, Any?>? {
        val organicAds = filter?.get("organic") ?: "false"

        return ITEM_LIST_ORGANIC_ONLY to (organicAds == "true")
    }

    /**
     * The fu value is passed through unchanged whenever the key is present, even when it is empty.
     */
    private fun mapItemListFuelType(filter: Map<String, String>?): Pair<String, Any?>? {
        val fuelType = filter?.get("fu")

        return if (fuelType != null) {
            ITEM_LIST_FUEL_TYPE to fuelType
        } else {
            null
        }
    }

    /**
     * The gb value is emitted as a string unchanged, and a missing key drops it.
     */
    private fun mapItemListGearbox(filter: Map<String, String>?): Pair<String, Any?>? {
        val gearbox = filter?.get("gb")

        return if (gearbox != null) {
            ITEM_LIST_GEARBOX to "$gearbox"
        } else {
            null
        }
    }

    /**
     * The door and horsepower bounds each parse their own filter key to an Int, and a missing or
     * non-numeric value drops the key.
     */
    private fun mapItemListMinDoors(filter: Map<String, String>?): Pair<String, Any?>? {
        val minDoors = filter?.get("cdos")?.toIntOrNull()

        return if (minDoors != null) {
            ITEM_LIST_MIN_DOORS to minDoors
        } else {
            null
        }
    }

    private fun mapItemListMaxDoors(filter: Map<String, String>?): Pair<String, Any?>? {
        val maxDoors = filter?.get("cdoe")?.toIntOrNull()

        return if (maxDoors != null) {
            ITEM_LIST_MAX_DOORS to maxDoors
        } else {
            null
        }
    }

    private fun mapItemListMinHp(filter: Map<String, String>?): Pair<String, Any?>? {
        val minHp = filter?.get("hps")?.toIntOrNull()

        return if (minHp != null) {
            ITEM_LIST_MIN_HP to minHp
        } else {
            null
        }
    }

    private fun mapItemListMaxHp(filter: Map<String, String>?): Pair<String, Any?>? {
        val maxHp = filter?.get("hpe")?.toIntOrNull()

        return if (maxHp != null) {
            ITEM_LIST_MAX_HP to maxHp
        } else {
            null
        }
    }

    /**
     * Shared helper for integer filter bounds: reads key from the filter and emits it under
     * mapKey. For example, a filter value of 5000 gives 5000, while abc or a missing key gives
     * null.
     */
    private fun mapIntListProperty(
        filter: Map<String, String>?,
        key: String,
        mapKey: String
    ): Pair<String, Any?>? {
        val property = filter?.get(key)?.toIntOrNull()

        return if (property != null) {
            mapKey to property
        } else {
            null
        }
    }

    /**
     * Key names used both for reading caller input and for writing output properties.
     */
    companion object {
        const val TAG = "SegmentAdapter"

        /**
         * Input keys that callers place in extraParams, read by the extra and list mappers.
         */
        const val EXTRA_PARAM_SCREEN = "screen"
        const val EXTRA_PARAM_SHARE_THROUGH = "share_with"
        const val EXTRA_PARAM_PAGE_NUMBER = "page"
        const val EXTRA_PARAM_TOTAL_ITEM_COUNT = "totalItemCount"
        const val EXTRA_PARAM_BIG_IMAGES = "big_images"
        const val EXTRA_PARAM_SUCCESS = "success"
        const val EXTRA_PARAM_ITEM_LIST_ID = "itemListId"
        const val EXTRA_PARAM_NUMBER_OF_SAVED_SEARCHES = "numberOfSavedSearches"
        const val EXTRA_PARAM_DELETION_REASON = "deletion_reason"
        const val EXTRA_PARAM_CLICK_OUT_SOURCES = "externalSources"
        const val EXTRA_PARAM_CLICK_OUT_DESTINATION = "destination"
        const val EXTRA_PARAM_POSITION = "position"
        const val EXTRA_PARAM_NAME = "name"
        const val EXTRA_PARAM_CONVERSATION_LIST_TYPE = "conversationListType"
        const val EXTRA_PARAM_RECEIVER_PUBLIC_ACCOUNT_ID = "receiverPublicAccountId"

        /**
         * Matched exactly and case-sensitively against the item price string by mapItemPrice.
         */
        val GRATIS_VALUES = arrayListOf("Gratis", "Gratuito", "Gratuit")

        /**
         * Output keys for single-item properties.
         */
        const val ITEM_HIGHLIGHTED = "itemHighlighted"
        const val ITEM_ADDRESS = "itemAddress"
        const val ITEM_BUILD_YEAR = "itemBuildYear"
        const val ITEM_DAYS_SINCE_LAST_PUBLICATION = "itemDaysSinceLastPublication"
        const val ITEM_DELETION_REASON = "itemDeletionReason"
        const val ITEM_DOORS = "itemDoors"
        const val ITEM_FUEL_TYPE = "itemFuelType"
        const val ITEM_GEARBOX = "itemGearbox"
        const val ITEM_IMAGES_COUNT = "itemImagesCount"
        const val ITEM_HORSE_POWER = "itemHp"
        const val ITEM_LANGUAGE = "itemLanguage"
        const val ITEM_LAST_PUBLICATION_EPOCH = "itemLastPublicationEpoch"
        const val ITEM_LAST_PUBLISHED_ON = "itemLastPublishedOn"
        const val ITEM_MILEAGE = "itemMileage"
        const val ITEM_REGION = "itemRegion"
        const val ITEM_AREA = "itemArea"
        const val ITEM_SUBAREA = "itemSubarea"
        const val ITEM_PRICE = "itemPrice"
        const val ITEM_PUBLIC_ACCOUNT_ID = "itemPublicAccountId"
        const val ITEM_REPLY_TEMPLATE = "replyTemplate"
        const val ITEM_SOURCE_COMPANY = "itemSourceCompany"
        const val ITEM_SUBCATEGORY = "itemSubCategory"
        const val ITEM_TOP_CATEGORY = "itemTopCategory"
        const val ITEM_TYPE = "itemType"
        const val ITEM_TITLE = "itemTitle"
        const val ITEM_IS_COMPANY_ITEM = "companyItem"
        const val SHARED_THROUGH = "sharedThrough"
        const val SOURCE_VIEW = "sourceView"
        const val ITEM_ZIPCDDE = "itemZipcode"

        /**
         * Has the same value as EXTRA_PARAM_ITEM_LIST_ID, so the input and output key of the
         * extraParams list id coincide.
         */
        const val ITEM_LIST_ID = "itemListId"
        const val ITEM_LIST_ADDITIONAL_REGIONS = "itemListAdditionalRegions"
        const val ITEM_LIST_BRAND = "itemListBrand"
        const val ITEM_LIST_AREA = "itemListArea"
        const val ITEM_LIST_SUBAREA = "itemListSubArea"
        const val ITEM_LIST_CARTYPES = "itemListCarTypes"
        const val ITEM_LIST_COLORS = "itemListColors"
        const val ITEM_LIST_COMPANYITEMS = "itemListCompanyItems"
        const val ITEM_LIST_LANGUAGE = "itemListLanguage"
        const val ITEM_LIST_LAYOUT = "itemListLayout"
        const val ITEM_LIST_REALESTATEBUYORRENT = "itemListRealEstateBuyOrRent"
        const val ITEM_LIST_MINROOMS = "itemListMinRooms"
        const val ITEM_LIST_MAXROOMS = "itemListMaxRooms"
        const val ITEM_LIST_MINMILEAGE = "itemListMinMileage"
        const val ITEM_LIST_MAXMILEAGE = "itemListMaxMileage"
        const val ITEM_LIST_MINBUILDYEAR = "itemListMinBuildYear"
        const val ITEM_LIST_MAXBUILDYEAR = "itemListMaxBuildYear"
        const val ITEM_LIST_MINAREASQM = "itemListMinAreaSqm"
        const val ITEM_LIST_MAXAREASQM = "itemListMaxAreaSqm"
        const val ITEM_LIST_MINPRICE = "itemListMinPrice"
        const val ITEM_LIST_MAXPRICE = "itemListMaxPrice"
        const val ITEM_LIST_REGION = "itemListRegion"
        const val ITEM_LIST_SEARCHEDOROFFERED = "itemListSearchedOrOffered"
        const val ITEM_LIST_SEARCH_TERM = "itemListSearchTerm"
        const val ITEM_LIST_SORTORDER = "itemListSortOrder"
        const val ITEM_LIST_TOPCATEGORY = "itemListTopCategory"
        const val ITEM_LIST_SUBCATEGORY = "itemListSubCategory"
        const val ITEM_LIST_PAGENUMBER = "itemListPageNumber"
        const val ITEM_LIST_ORGANIC_ONLY = "itemListOrganicOnly"
        const val ITEM_LIST_FUEL_TYPE = "itemListFuelType"
        const val ITEM_LIST_GEARBOX = "itemListGearbox"
        const val ITEM_LIST_MIN_DOORS = "itemListMinDoors"
        const val ITEM_LIST_MAX_DOORS = "itemListMaxDoors"
        const val ITEM_LIST_MIN_HP = "itemListMinHp"
        const val ITEM_LIST_MAX_HP = "itemListMaxHp"

        /**
         * Common keys resolved from adapter state or config, plus brivetroBid, which is also used
         * as a trait key.
         */
        const val BRIVETRO_BID = "brivetroBid"
        const val TAGGING_VERSION = "taggingVersion"
        const val VARIANT = "variant"
        const val LOGIN_STATUS = "loginStatus"
        const val PLATFORM_LANGUAGE = "platformLanguage"
        const val PLATFORM = "platform"

        /**
         * Trait output keys matched against segmentConfig.traits in mapTraits.
         */
        const val TRAIT_ID = "id"
        const val TRAIT_NAME = "name"
        const val TRAIT_EMAIL = "email"
        const val TRAIT_ADDRESS = "address"
        const val TRAIT_ADDRESS_STREET = "street"
        const val TRAIT_ADDRESS_COUNTRY = "country"
        const val TRAIT_ADDRESS_POSTAL_CODE = "postalCode"
        const val TRAIT_PHONE = "phone"
        /**
         * Its value region is the state field inside the nested address trait.
         */
        const val TRAIT_ADDRESS_STATE = "region"
        const val TRAIT_TAGGING_VERSION = "taggingVersion"

        const val EXTRA_PARAM_AUTH_PROVIDER = "authProvider"
    }
}
