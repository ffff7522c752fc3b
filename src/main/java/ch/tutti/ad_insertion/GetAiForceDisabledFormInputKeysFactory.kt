/*
 * Creates a GetAiForceDisabledFormInputKeys on each invoke, resolving its one constructor
 * dependency from the Koin scope; get() throws if none is registered.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.GetAiForceDisabledFormInputKeys
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetAiForceDisabledFormInputKeysFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return GetAiForceDisabledFormInputKeys(
            scope.get()
        )
    }
}
