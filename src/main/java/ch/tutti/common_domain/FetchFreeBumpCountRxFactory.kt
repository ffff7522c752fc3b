/*
 * Koin definition that resolves FetchFreeBumpCount from the scope and wraps it in
 * FetchFreeBumpCountRx.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.subscriptions.FetchFreeBumpCount
import ch.tutti.common_domain.usecases.subscriptions.FetchFreeBumpCountRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FetchFreeBumpCount needs its own definition, or resolution fails here.
 */
val FetchFreeBumpCountRxFactory: Scope.(ParametersHolder) -> FetchFreeBumpCountRx = {
    FetchFreeBumpCountRx(
            get<FetchFreeBumpCount>(),
    )
}
