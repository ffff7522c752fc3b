/*
 * Holds UTM tags under their utm_* names. Null values are skipped on add, so the getters return
 * null for absent tags, and bundle copies only the stored pairs into an Android Bundle.
 */
package ch.tutti.core.marketing

import android.os.Bundle
import androidx.core.os.bundleOf

class TrackingData {

    private val tags = mutableMapOf<String, String>()

    val source
        get() = tags["utm_source"]

    val medium
        get() = tags["utm_medium"]

    val campaign
        get() = tags["utm_campaign"]

    val content
        get() = tags["utm_content"]

    val term
        get() = tags["utm_term"]

    internal fun addTag(key: String, value: String?) {
        value?.let {
            tags[key] = it
        }
    }

    fun bundle(): Bundle {
        return bundleOf(
            *tags.map { (k, v) ->
                k to v
            }.toTypedArray()
        )
    }
}
