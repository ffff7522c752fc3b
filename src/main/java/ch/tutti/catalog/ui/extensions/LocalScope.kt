package ch.tutti.catalog.ui.extensions

import androidx.compose.runtime.staticCompositionLocalOf
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/** Koin scope the catalog composables resolve their view models from; the root scope unless provided. */
@OptIn(KoinInternalApi::class)
val LocalScope = staticCompositionLocalOf<Scope> { GlobalContext.get().scopeRegistry.rootScope }
