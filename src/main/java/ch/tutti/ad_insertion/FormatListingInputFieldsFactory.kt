/*
 * Creates a FormatListingInputFields on each invoke; it takes no constructor arguments, so neither
 * the scope nor the parameters are read.
 */
package ch.tutti.ad_insertion

import ch.tutti.ad_insertion.domain.usecases.FormatListingInputFields
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FormatListingInputFieldsFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FormatListingInputFields()
    }
}
