/*
 * Registers a Koin singleton FirebaseManager built from the Android context and injected
 * dependencies, and exposes that same instance as the FirebaseDispatcher singleton.
 */
package ch.tutti.analytics.firebase

import ch.tutti.analytics.usecase.GetTrackingDefaultProperties
import ch.tutti.consent.data.ConsentRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val firebaseAnalyticsModule: Module = module {
    single {
        FirebaseManager(
            context = androidContext(),
            consentRepository = get(),
            getTrackingDefaultProperties = get(),
        )
    }
    single { FirebaseDispatcherProvider(get()).dispatcher }
}
