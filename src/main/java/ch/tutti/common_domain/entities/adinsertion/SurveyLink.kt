/*
 * Holds a base URL and query parameters, and joins them into an Android Uri.
 */
package ch.tutti.common_domain.entities.adinsertion

import android.net.Uri

data class SurveyLink(
    val url: String,
    val params: Map<String, String>
) {
    fun toUri(): Uri = with(Uri.parse(url).buildUpon()) {
        // Parameters follow any query already in url, in map order, with keys and values encoded.
        params.forEach { (key, value) -> appendQueryParameter(key, value) }
        build()
    }
}
