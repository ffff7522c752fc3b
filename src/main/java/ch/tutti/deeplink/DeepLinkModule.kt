/*
 * Registers the Koin bindings for deep-link handling. Use cases built from an Intent are factories
 * that take it as a parameter. The view model passes its own Intent to them through parametersOf.
 */
package ch.tutti.deeplink

import android.content.Intent
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.deeplink.domain.GetDeepLinkAction
import ch.tutti.deeplink.domain.GetDynamicLink
import ch.tutti.deeplink.domain.GetLaunchAction
import ch.tutti.deeplink.domain.GetNavigationEvent
import ch.tutti.deeplink.tracker.DeepLinkTracker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val deepLinkModule: Module = module {
    factoryOf(::GetDeepLinkAction)

    // Single, so one tracker instance is shared by everything that injects it.
    singleOf(::DeepLinkTracker)

    factory { (intent: Intent) ->
        GetDynamicLink(intent)
    }

    // Only the Intent comes from the caller; the second argument is resolved from the container.
    factory { (intent: Intent) ->
        GetLaunchAction(intent, get())
    }

    factoryOf(::GetNavigationEvent)

    // The Intent must be supplied when the view model is requested, or the destructuring fails.
    viewModel { (intent: Intent) ->
        DeepLinkActivityViewModel(
            get(),
            get { parametersOf(intent) },
            get { parametersOf(intent) },
            get(),
            get(),
            get<AppSchedulers>(),
        )
    }
}
