/*
 * Koin module that supplies a new CleanupLocalLegacyPersistence each time it is resolved.
 */
package ch.tutti.data.domain.cleanup

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val cleanupModule: Module = module {
    factoryOf(::CleanupLocalLegacyPersistence)
}
