/*
 * Contract exposing a flow of resource states and a suspending retry of its connection.
 */
package ch.tutti.messaging.ui.common

import kotlinx.coroutines.flow.Flow

interface StreamResourceState<T> {

    val flow : Flow<ResourceState<T>>

    suspend fun retryConnection()
}
