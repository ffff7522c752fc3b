/*
 * Holds UTM tracking tags in a private map keyed by the utm_* constants and exposes each one as a
 * nullable property or as a Bundle; only this module can create and fill instances.
 */
package ch.tutti.common_domain.entities.marketing

import androidx.core.os.bundleOf
import java.io.Serializable

const val TRACKING_UTM_SOURCE = "utm_source"
const val TRACKING_UTM_MEDIUM = "utm_medium"
const val TRACKING_UTM_CAMPAIGN = "utm_campaign"
const val TRACKING_UTM_CONTENT = "utm_content"
const val TRACKING_UTM_TERM = "utm_term"

class TrackingData internal constructor() : Serializable {
    private val tags = mutableMapOf<String, String>()

    val source get() = tags[TRACKING_UTM_SOURCE]
    val medium get() = tags[TRACKING_UTM_MEDIUM]
    val campaign get() = tags[TRACKING_UTM_CAMPAIGN]
    val content get() = tags[TRACKING_UTM_CONTENT]
    val term get() = tags[TRACKING_UTM_TERM]

    val isEmpty get() = tags.isEmpty()
    val isNotEmpty get() = tags.isNotEmpty()

    /**
     * The Bundle keys are the raw utm_* names, not the KEY_TRACKING_* names that
     * Bundle?.extractTrackingData reads.
     */
    fun bundle() = bundleOf(*tags.map { (key, value) -> key to value }.toTypedArray())

    /**
     * A null value stores nothing, so a tag that is never found keeps isEmpty true.
     */
    internal fun addTag(key: String, value: String?) {
        if (value != null) {
            tags[key] = value
        }
    }
}
