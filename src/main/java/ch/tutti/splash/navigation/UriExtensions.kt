/*
 * Turns a URI's query into a map from each parameter name to its values, in the order they appear;
 * a parameter that throws while being parsed is logged and skipped.
 */
package ch.tutti.splash.navigation

import ch.tutti.core.logging.createLogger

import java.net.URI
import java.util.LinkedList

fun URI.getQueryParameters(): Map<String, List<String?>> {
    val logger = createLogger()
    return mutableMapOf<String, List<String?>>().apply {
        if (!query.isNullOrEmpty()) {
            query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.forEach { paramVal ->
                val idx = paramVal.indexOf("=")
                try {
                    // Text before the first "=" is the key; with no "=", or with "=" at the start,
                    // the whole parameter is the key.
                    val key = if (idx > 0) paramVal.substring(0, idx) else paramVal
                    if (!containsKey(key)) {
                        this[key] = LinkedList()
                    }
                    // "a=1&a=&b" gives a to [1, null] and b to [null]: a missing or empty value is
                    // stored as null.
                    val value = if (idx > 0 && paramVal.length > idx + 1) paramVal.substring(idx + 1) else null
                    this[key] = this[key]?.toMutableList()?.apply {
                        add(value)
                    }?.toList() ?: listOf()
                } catch (e: Exception) {
                    logger.error("$query. Uri = ${this@getQueryParameters}", e)
                }
            }
        }
    }
}
