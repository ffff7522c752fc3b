/*
 * Registers the two login-status use cases as Koin factories, so each injection builds a new
 * instance around the repository that get() resolves.
 */
package ch.tutti.data.domain.application

import ch.tutti.common_domain.repositories.ApplicationStatusRepository
import ch.tutti.common_domain.usecases.status.FetchLoginStatus
import ch.tutti.common_domain.usecases.status.FetchLoginStatusRx
import org.koin.dsl.module

val applicationModule = module {
    factory { FetchLoginStatusRx(get()) }
    factory { FetchLoginStatus(get<ApplicationStatusRepository>()) }
}
