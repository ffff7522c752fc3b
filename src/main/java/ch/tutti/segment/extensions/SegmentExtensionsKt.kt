@file:JvmName("SegmentExtensionsKt")

package ch.tutti.segment.extensions

import ch.tutti.api.models.shared.Item

/** [getIfKeyExists] let the value of the [key] be retrieved from the [Map]
 * if it exists
 */
fun <K, V> Map<K, V>.getIfKeyExists(key: K): V? = if (this.containsKey(key)) this[key] else null

/** [put] Map extension for receiving [this] Map and a [pair].
 */
fun <K, V> MutableMap<K, V>.put(pair: Pair<K, V>): V? = this.put(
    key = pair.first,
    value = pair.second
)


/**
 Check if the map contains any of the given keys
 */
fun <K, V> Map<K, V>.containsAnyKey(collection: Array<K>) : Boolean {
    // Stops at the first key found; an empty array gives false.
    for(key in collection){
        if(this.containsKey(key)) {
            return true
        }
    }
    return false
}

/** [parameter] Shorthand for retrieving Item Parameters values inside the parameter list
 */
fun Item.parameter(key: String) = this.parameters?.firstOrNull { it.id == key }?.value
