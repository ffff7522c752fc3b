@file:JvmName("SharedFlowWrapperKt")

package ch.tutti.messaging.domain.entities

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Shares the flow, carrying upstream errors through the shared flow so that they are rethrown to
 * each collector.
 */
fun <T> Flow<T>.shareFlow(
    scope: CoroutineScope,
    started: SharingStarted,
    replay: Int = 0
): Flow<T> {
  // Upstream errors are emitted as values, so the shared upstream completes instead of failing
  // inside the scope, and replayed errors reach late collectors.
  val wrappedFlow =
      this.map<T, SharedFlowWrapper<T>> { SharedFlowWrapper.DataWrapper(it) }
          .catch { e -> emit(SharedFlowWrapper.ExceptionWrapper(e)) }
          .shareIn(scope, started, replay)
  // Unwrapping per collector rethrows the carried throwable in each collector, ending that
  // collection while the shared flow stays alive.
  return wrappedFlow.map {
    when (it) {
      is SharedFlowWrapper.DataWrapper -> it.value
      is SharedFlowWrapper.ExceptionWrapper -> throw it.throwable
    }
  }
}
