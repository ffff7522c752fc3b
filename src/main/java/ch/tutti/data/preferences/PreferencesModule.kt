/*
 * Declares two Koin modules. One binds PreferencesRepository to PreferencesRepositoryImpl, built
 * from the resolved Context. The other binds Preferences to PreferencesProvider.
 */
package ch.tutti.data.preferences

import android.content.Context
import ch.tutti.common_domain.repositories.PreferencesRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val preferencesRepositoryModule = module {
    single<PreferencesRepository> {
        PreferencesRepositoryImpl(
            context = get<Context>(),
        )
    }
}

val preferencesModule = module {
    // Koin `single` means one shared instance per container.
    single<Preferences> { PreferencesProvider(androidContext()) }
}
