/*
 * Builds TrackingData from a multi-valued parameter map by taking the first value of each of the
 * five utm_* keys in ALL_KEYS.
 */
@file:JvmName("TrackingDataKt")

package ch.tutti.core.marketing

private val TRACKING_KEYS = hashSetOf(
    "KEY_TRACKING_SOURCE",
    "KEY_TRACKING_MEDIUM",
    "KEY_TRACKING_CAMPAIGN",
    "KEY_TRACKING_CONTENT",
    "KEY_TRACKING_CONTENT"
)

private val ALL_KEYS = hashSetOf(
    "utm_source",
    "utm_medium",
    "utm_campaign",
    "utm_content",
    "utm_term"
)

/**
 * A null map gives null, while a map with no utm keys still gives an empty TrackingData.
 */
fun Map<String, List<String>>?.extractTrackingData(): TrackingData? {
    return extractData(ALL_KEYS, Map<String, List<String>>::extract)
}

private fun <T> T?.extractData(
    keys: HashSet<String>,
    extract: T.(String) -> String?
): TrackingData? {
    return this?.let { data ->
        TrackingData().apply {
            keys.forEach { key ->
                addTag(key, extract(data, key))
            }
        }
    }
}

/**
 * For example, {"utm_source": ["a", "b"]} yields "a"; an absent key or an empty list yields null,
 * which addTag then skips.
 */
internal fun Map<String, List<String>>.extract(key: String): String? =
    get(key)?.takeIf { it.isNotEmpty() }?.let { it.first() }
