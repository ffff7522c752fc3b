/*
 * Wraps any flow in a StreamResourceStateImpl that reports its loading state.
 */
@file:JvmName("StreamResourceStateKt")

package ch.tutti.messaging.ui.common

import kotlinx.coroutines.flow.Flow

public fun <T> Flow<T>.withResourceState(): StreamResourceStateImpl<T> {
    return StreamResourceStateImpl(this)
}
