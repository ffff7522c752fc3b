/*
 * Holds either an emitted value or a caught throwable sent through a shared flow.
 */
package ch.tutti.messaging.domain.entities

sealed class SharedFlowWrapper<out T> {
  data class DataWrapper<T>(val value: T) : SharedFlowWrapper<T>()

  data class ExceptionWrapper(val throwable: Throwable) : SharedFlowWrapper<Nothing>()
}
