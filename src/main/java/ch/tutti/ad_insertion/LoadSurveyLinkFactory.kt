/*
 * Creates a LoadSurveyLink on each invoke, resolving its single dependency from the Koin scope.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.LoadSurveyLink
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoadSurveyLinkFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // The type that get() looks up is inferred from LoadSurveyLink's constructor.
        return LoadSurveyLink(
            scope.get()
        )
    }
}
