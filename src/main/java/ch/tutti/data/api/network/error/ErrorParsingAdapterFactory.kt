/*
 * Asks the RxJava2 factory for an adapter and wraps the result in RxCallAdapterWrapper, which
 * turns Rx errors into NetworkException.
 */
package ch.tutti.data.api.network.error

import java.lang.reflect.Type

import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal class ErrorParsingAdapterFactory(
    private val parseNetworkError: ParseNetworkError,
    private val rxJavaFactory: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
) : CallAdapter.Factory() {

    companion object {
        fun create(
            parseNetworkError: ParseNetworkError,
        ) = ErrorParsingAdapterFactory(parseNetworkError)
    }

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<Any, Any>? {

        // If the Rx factory returns null for a return type it cannot handle, this throws
        // IllegalStateException. Retrofit then does not go on to try later factories.
        return checkNotNull(rxJavaFactory.get(returnType, annotations, retrofit)) {
            "Could not wrap retrofit call"
        }.let { it as CallAdapter<Any, Any> }
            .let { RxCallAdapterWrapper(it, parseNetworkError = parseNetworkError) }
    }
}
