/*
 * Delegates to a wrapped adapter. For Single and Completable results, any error is replaced with
 * the NetworkException built by ParseNetworkError, and other result types pass through unchanged.
 */
package ch.tutti.data.api.network.error

import io.reactivex.Completable
import io.reactivex.Single

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter

internal class RxCallAdapterWrapper<T>(
    private val wrapped: CallAdapter<T, Any>,
    private val parseNetworkError: ParseNetworkError
) : CallAdapter<T, Any> {

    override fun adapt(call: Call<T>): Any? = when (val result = wrapped.adapt(call)) {
        is Single<*> -> parseErrors(result)
        is Completable -> parseErrors(result)
        else -> result
    }

    private fun <T> parseErrors(result: Single<T>): Single<T> = result.onErrorResumeNext { Single.error(parseNetworkError.invoke(it)) }

    private fun parseErrors(result: Completable): Completable = result.onErrorResumeNext { Completable.error(parseNetworkError.invoke(it)) }

    /**
     * Delegated, so Retrofit converts the body exactly as it would for the wrapped adapter.
     */
    override fun responseType(): Type = wrapped.responseType()
}
