/*
 * Creates a LoadSurveyLinkRx on each invoke, resolving its three constructor dependencies from the
 * Koin scope in parameter order.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.LoadSurveyLinkRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoadSurveyLinkRxFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return LoadSurveyLinkRx(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
