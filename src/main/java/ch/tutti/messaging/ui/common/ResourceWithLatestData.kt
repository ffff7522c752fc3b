/*
 * Current resource state plus the last loaded item; default() is Loading with no item.
 */
package ch.tutti.messaging.ui.common

data class ResourceWithLatestData<T>(val resourceState: ResourceState<T>, val latestData: T?) {
    companion object {
        fun <T> default(): ResourceWithLatestData<T> =
            ResourceWithLatestData(ResourceState.Loading, null)
    }
}
