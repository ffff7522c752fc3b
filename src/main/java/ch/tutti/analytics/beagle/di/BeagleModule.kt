/*
 * Registers two Koin singletons: a BeagleManager built from injected dependencies, and a
 * BeagleDispatcher taken from a provider wrapping that manager.
 */
package ch.tutti.analytics.beagle.di

import android.content.Context
import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.beagle.BeagleDispatcherProvider
import ch.tutti.analytics.beagle.BeagleManager
import ch.tutti.analytics.usecase.GetTrackingDefaultProperties
import ch.tutti.consent.data.ConsentRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val beagleModule: Module = module {
  single {
    BeagleManager(
      get<Context>(),
      get<ConsentRepository>(),
      get<GetTrackingDefaultProperties>(),
    )
  }
  // Bound to the BeagleDispatcher type, so consumers resolve the dispatcher itself and not its
  // provider.
  single<BeagleDispatcher> {
    BeagleDispatcherProvider(get<BeagleManager>()).dispatcher
  }
}
