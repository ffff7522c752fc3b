/*
 * A resource is either loading, loaded with an item, or failed without data.
 */
package ch.tutti.messaging.ui.common

sealed class ResourceState<out T> {
    object Loading : ResourceState<Nothing>()
    data class Loaded<out T>(val item: T) : ResourceState<T>()
    object Error : ResourceState<Nothing>()
}
