/*
 * Builds TrackingData from a map of string lists or from a Bundle by reading the five UTM keys
 * through one generic helper; a null source gives null.
 */
package ch.tutti.common_domain.entities.marketing

import android.os.Bundle

private val ALL_KEYS = hashSetOf(
    TRACKING_UTM_SOURCE,
    TRACKING_UTM_MEDIUM,
    TRACKING_UTM_CAMPAIGN,
    TRACKING_UTM_CONTENT,
    TRACKING_UTM_TERM,
)

/**
 * Bundle lookups use these names, and getValue throws for any key in ALL_KEYS that has no entry
 * here.
 */
private val BUNDLE_KEY_BY_UTM_KEY = mapOf(
    TRACKING_UTM_SOURCE to "KEY_TRACKING_SOURCE",
    TRACKING_UTM_MEDIUM to "KEY_TRACKING_MEDIUM",
    TRACKING_UTM_CAMPAIGN to "KEY_TRACKING_CAMPAIGN",
    TRACKING_UTM_CONTENT to "KEY_TRACKING_CONTENT",
    TRACKING_UTM_TERM to "KEY_TRACKING_TERM",
)

/**
 * Takes the first value in the list, so a missing or empty list gives null.
 */
private fun Map<String, List<String>>.extract(key: String): String? = get(key)?.takeIf {
    it.isNotEmpty()
}?.first()

fun Map<String, List<String>>?.extractTrackingData(): TrackingData? =
    extractData(ALL_KEYS) { this?.extract(it) }

fun Bundle?.extractTrackingData(): TrackingData? =
    extractData(ALL_KEYS) { this?.getString(BUNDLE_KEY_BY_UTM_KEY.getValue(it)) }

/**
 * A null receiver gives null. Otherwise every key is passed to the extractor and its value is
 * stored under that key.
 */
private fun <T> T.extractData(
    keys: Set<String>,
    extractor: T.(String) -> String?
): TrackingData? =
    this?.let {
        TrackingData().apply {
            keys.forEach {
                // A non-null source with none of the keys still gives an empty TrackingData.
                addTag(it, extractor(this@extractData, it))
            }
        }
    }
