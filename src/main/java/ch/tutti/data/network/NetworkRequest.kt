/*
 * A suspending call that takes parameters P and reports its outcome as a Result of T.
 */
package ch.tutti.data.network

interface NetworkRequest<T, P> {
    suspend fun execute(params: P): Result<T>
}
