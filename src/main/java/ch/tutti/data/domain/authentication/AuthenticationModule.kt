/*
 * Registers the authentication use cases as Koin factories, building a new instance on every
 * injection.
 */
package ch.tutti.data.domain.authentication

import org.koin.dsl.module

val authenticationModule = module {
    factory { Login(get(), get(), get()) }
    factory { Register(get(), get()) }
    factory { ResetPassword(get(), get()) }
    factory { CreateSession(get(), get(), get(), get()) }
}
