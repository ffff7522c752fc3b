/*
 * Adapts the suspend AuthenticationErrorHandler to RxJava 2. The returned Flowable emits no items
 * and fails with the mapped error.
 */
package ch.tutti.data.domain.error

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxFlowable

class AuthenticationErrorHandlerRx(
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    operator fun invoke(error: Throwable): Flowable<Any> {
        return rxFlowable {
            // If the handler yields null, the original error is rethrown.
            throw authenticationErrorHandler.handle(error) ?: error
        }
    }
}
