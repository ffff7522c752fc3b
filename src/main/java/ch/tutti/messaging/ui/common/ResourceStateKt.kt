/*
 * Converts nullable inputs and flows into ResourceState: absent inputs become Loading, present
 * ones go through a mapper, and withLatestData carries the last loaded item alongside each state.
 */
@file:JvmName("ResourceStateKt")

package ch.tutti.messaging.ui.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

// Pairs every state with the item of the most recent Loaded state seen so far.
fun <T> Flow<ResourceState<T>>.withLatestData(): Flow<ResourceWithLatestData<T>> {
    // Captured once per call, so every collector of the returned flow shares and updates this one
    // value.
    var latestData: T? = null
    return this
        .onEach { resourceState ->
            if (resourceState is ResourceState.Loaded) latestData = resourceState.item
        }
        .map {
            // onEach runs first, so a Loaded state is paired with its own item, while an Error
            // after a Loaded keeps the earlier item.
            it.toResourceWithCachedState(latestData)
        }
}

private fun <T> ResourceState<T>.toResourceWithCachedState(oldData: T?): ResourceWithLatestData<T> =
    ResourceWithLatestData(
        this,
        oldData
    )

fun <T, P> P?.toResourceState(
    mapper: (P) -> ResourceState.Loaded<T>
): ResourceState<T> {
    // A null receiver yields Loading, never Error.
    return if (this == null) ResourceState.Loading else mapper(this)
}

fun <T, P> ResourceState<P>.toResourceStateItem(mapper: (P) -> ResourceState.Loaded<T>): ResourceState<T> =
    when (this) {
        is ResourceState.Loaded -> mapper(item)
        ResourceState.Loading -> ResourceState.Loading
        ResourceState.Error -> ResourceState.Error
    }

fun <T, P1> P1?.toResourceStateFlow(
    mapper: (P1) -> Flow<ResourceState.Loaded<T>>
): Flow<ResourceState<T>> {
    return this?.let { mapper(it) }
        ?: flow { emit(ResourceState.Loading) }
}

fun <T, P1, P2> Pair<P1?, P2?>?.toResourceStateFlow(
    mapper: (Pair<P1, P2>) -> Flow<ResourceState.Loaded<T>>
): Flow<ResourceState<T>> {
    return if ((this != null) && (first != null) && (second != null)) {
        // The cast matches because both members were checked non-null above; a null pair or either
        // null member gives a one-item Loading flow instead.
        mapper(this as Pair<P1, P2>)
    } else {
        flow { emit(ResourceState.Loading) }
    }
}
