/*
 * Returns a new FullImageUrlMaker on each invoke, resolving no dependencies from the scope because
 * its constructor takes no arguments.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FullImageUrlMaker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FullImageUrlMakerFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FullImageUrlMaker()
    }
}
