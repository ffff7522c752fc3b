/*
 * Registers Koin factories for timestamp formatting and activity navigation, so each request
 * builds a new object from a caller-supplied Context or Activity parameter. Language manager and
 * clock are resolved from the container without parameters.
 */
package ch.tutti.ui

import android.app.Activity
import android.content.Context

import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.usecases.timestamp.DisplayTimestamp
import ch.tutti.common_domain.usecases.timestamp.ListingTimestampFormatter
import ch.tutti.common_domain.usecases.timestamp.TimestampResources
import ch.tutti.core.date.Clock
import ch.tutti.ui.base.BaseActivityNavigator
import ch.tutti.ui.base.BaseActivityNavigatorProvider

import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val appUiModule = module {
    factory { (context: Context) ->
        TimestampResources(context)
    }
    factory { (context: Context) ->
        DisplayTimestamp(
            resources = get<TimestampResources> {
                // The context must be forwarded because the TimestampResources factory
                // destructures a Context parameter, so resolving it without one would fail.
                parametersOf(context)
            },
            languageManager = get(),
            clock = get()
        )
    }
    factory { (context: Context) ->
        ListingTimestampFormatter(
            languageManager = get(),
            resources = get<TimestampResources> {
                parametersOf(context)
            },
            clock = get()
        )
    }
    // Bound to the BaseActivityNavigator interface, so callers request that type and pass an
    // Activity parameter.
    factory<BaseActivityNavigator> { (activity: Activity) ->
        BaseActivityNavigatorProvider(activity)
    }
}
