/*
 * Typed readers for a loosely typed config map, each looking up one fixed key; GDPR goes through a
 * lenient boolean conversion, while the other readers cast softly so a missing value or one of the
 * wrong type gives null.
 */
package ch.brivetro.digital.cmpsdk.internal

/**
 * Accepts the strings "1" or "true", the Int 1, or a Boolean; anything else, such as "TRUE" or a
 * Long 1, is false.
 */
private fun convertToBoolean(value: Any?): Boolean {
    if (value != null) {
        when (value) {
            is String -> if (value == "1" || value == "true") return true
            is Int -> return value == 1
            is Boolean -> return value
            else -> return false
        }
    }
    return false
}

internal fun Map<String, Any>.customVendors(): Map<String, Any>? =
    get("customVendors") as? Map<String, Any>?

internal fun Map<String, Any>.gdpr(): Boolean =
    convertToBoolean(get("GDPR"))

/**
 * Elements are converted through Number, so [1.0, 3.0] becomes [1, 3]; a value that is not a list
 * gives null.
 */
internal fun Map<String, Any>.intIds(type: ConsentItemType): List<Int>? =
    (get(type.value) as? List<*>)?.map { (it as Number).toInt() }

internal val Map<String, Any>.tcStringEndpoint: String?
    get() = get("tcStringEndpoint") as? String?

internal fun Map<String, Any>.showRejectAll(): Boolean? =
    get("showRejectAll") as? Boolean
