/*
 * Helpers over consent data: they fetch a last-updated date through Gvl, test one position of a
 * consent bit string, and deserialize JSON consent maps into the model type that matches a
 * ConsentItemType.
 */
package ch.brivetro.digital.cmpsdk.internal

import ch.brivetro.digital.cmpsdk.internal.model.ConsentItem
import ch.brivetro.digital.cmpsdk.internal.model.CustomVendor
import ch.brivetro.digital.cmpsdk.internal.model.Feature
import ch.brivetro.digital.cmpsdk.internal.model.Purpose
import ch.brivetro.digital.cmpsdk.internal.model.Vendor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import java.lang.reflect.Type
import java.util.Date

internal fun Gvl.getLatsUpdated(consentString: String?, callback: (Date?) -> Unit) {
    // A null or empty string skips the lookup and reports null at once.
    if (consentString.isNullOrEmpty()) {
        callback(null)
        return
    }
    // The returned text is parsed as a double and truncated to a long for Date, so "1500.7" gives
    // Date(1500); unparsable text gives null.
    performGetMethod("getLastUpdated('$consentString')") {
        callback(runCatching { Date(it.toDouble().toLong()) }.getOrNull())
    }
}

// ids are 1-based positions in the consent bit string
internal fun String?.hasConsentForId(id: Int): Boolean {
    // For "0110", id 2 is true and id 4 is false; id 5 or id 0 is out of range and gives false.
    if (isNullOrEmpty() || length < id || id <= 0)
        return false
    return toCharArray()[id - 1] == '1'
}

internal fun String?.parseConsentInfo(consentItemType: ConsentItemType): Map<String, ConsentItem> {
    val gson = Gson()
    var parsedConsentItems: Map<String, ConsentItem> = mapOf()
    if (this != null) {
        try {
            // Purposes share the Purpose model with special purposes, and features share Feature
            // with special features.
            val type: Type = when (consentItemType) {
                ConsentItemType.PURPOSES, ConsentItemType.SPECIAL_PURPOSES -> object :
                    TypeToken<Map<String, Purpose>>() {}.type

                ConsentItemType.FEATURES, ConsentItemType.SPECIAL_FEATURES -> object :
                    TypeToken<Map<String, Feature>>() {}.type

                ConsentItemType.VENDORS -> object : TypeToken<Map<String, Vendor>>() {}.type
                ConsentItemType.CUSTOM_VENDORS -> object :
                    TypeToken<Map<String, CustomVendor>>() {}.type
            }
            // Malformed JSON is logged and the empty map is kept; a null receiver also yields the
            // empty map.
            parsedConsentItems = gson.fromJson(this, type)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
    return parsedConsentItems
}
