/*
 * Parses a raw query string such as a=1&b=2 into parameters.
 */
package ch.tutti.data.model.search

import java.net.URLDecoder

data class RawQuerySearch(override val rawQuery: String) : Search {
    override val parameters: Map<String, String> =
        if (rawQuery.isBlank()) emptyMap()
        else buildMap {
            rawQuery.split("&").forEach {
                val list = it.split("=")
                val key = list.first()
                // Only values are URL-decoded, and a repeated key keeps its last value.
                val value = URLDecoder.decode(list.last(), "UTF-8")
                put(key, value)
            }
        }
}
