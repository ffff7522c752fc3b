/*
 * Registers the error handlers as Koin factories, so each lookup builds a new instance with its
 * arguments resolved through get().
 */
package ch.tutti.data.domain.error

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import org.koin.dsl.bind
import org.koin.dsl.module

internal val errorModule = module {
    factory {
        AuthenticationErrorHandlerRx(
            authenticationErrorHandler = get()
        )
    }

    factory {
        AuthenticationErrorHandlerImpl(sessionRepository = get(), clearUserData = get())
    } bind AuthenticationErrorHandler::class

    // Bound to ErrorHandlerRx, so that interface resolves to this network handler.
    factory {
        NetworkErrorHandlerRx(
            authenticationErrorHandlerRx = get()
        )
    } bind ErrorHandlerRx::class
}
