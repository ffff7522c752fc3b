/*
 * Registers GravityDataSource as the singleton GravityRepository. The Context parameter given when
 * it is first resolved is forwarded to one of its dependencies.
 */
package ch.tutti.data.repository.gravity

import android.content.Context
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val gravityModule: Module = module {
    single<GravityRepository> { (context: Context) ->
        GravityDataSource(
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(context) },
            get()
        )
    }
}
