/*
 * Small predicate and copy helpers for collections and maps. The add and remove helpers never
 * change the receiver.
 */
package ch.tutti.core.extensions

inline fun <T> Collection<T>.contains(predicate: (T) -> Boolean): Boolean {
    for (element in this) {
        if (predicate(element)) {
            return true
        }
    }
    return false
}

fun <T> Collection<T>?.isNotNullNorEmpty(): Boolean = this != null && this.isNotEmpty()

/**
 * With no keys given, the loop never runs, so the result is true.
 */
fun <K, V> Map<K, V>.containsAll(vararg keys: K): Boolean {
    for (key in keys) {
        if (!this.containsKey(key)) {
            return false
        }
    }

    return true
}

/**
 * Copies the list and appends the item, leaving the original list unchanged.
 */
infix fun <T> List<T>.add(item: T): List<T> {
    return this.toMutableList().apply { add(item) }.toList()
}

/**
 * Removes only the first equal element; if there is none, the result is an unchanged copy.
 */
infix fun <T> List<T>.remove(item: T): List<T> {
    return this.toMutableList().apply { remove(item) }.toList()
}
