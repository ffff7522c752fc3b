/*
 * Wraps Single, Maybe and Completable streams so each failure goes to the authentication handler;
 * retryWhen resubscribes upstream when its result emits, and errors out when its result errors.
 */
package ch.tutti.data.domain.error

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

class NetworkErrorHandlerRx(private val authenticationErrorHandlerRx: AuthenticationErrorHandlerRx) : ErrorHandlerRx {

    override fun <T : Any> handle(upstream: Single<T>): Single<T> {
        // retryWhen calls process once per subscription, so each subscriber's retries are decided
        // separately.
        return upstream.retryWhen { process(errors = it) }
    }

    override fun <T : Any> handle(upstream: Maybe<T>): Maybe<T> {
        return upstream.retryWhen { process(errors = it) }
    }

    override fun handle(upstream: Completable): Completable {
        return upstream.retryWhen { process(errors = it) }
    }

    // The authentication handler decides for each error whether the upstream is retried.
    private fun process(errors: Flowable<Throwable>): Flowable<Any> =
        errors.flatMap { authenticationErrorHandlerRx(it) }
}
