/*
 * Builds a MyProfileResourcesProvider for Koin from the RegionManager resolved out of the scope
 * given to invoke.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.managers.RegionManager
import ch.tutti.common_domain.usecases.profile.MyProfileResourcesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MyProfileResourcesProviderSingle : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each call constructs a new provider; how often Koin calls this depends on how the definition
     * is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val regionManager = scope.get<RegionManager>()
        return MyProfileResourcesProvider(regionManager)
    }
}
