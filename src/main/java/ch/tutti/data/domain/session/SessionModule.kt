/*
 * Registers DenyUnauthorized and DenyUnauthorizedRx in Koin as factories, so every injection
 * creates a new instance.
 */
package ch.tutti.data.domain.session

import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.common_domain.usecases.DenyUnauthorizedRx
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val sessionModule = module {
    factoryOf(::DenyUnauthorized)
    factoryOf(::DenyUnauthorizedRx)
}
