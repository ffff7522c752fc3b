/*
 * Creates a ReportConversationActivityViewModel for Koin with no dependencies, so neither the
 * scope nor the parameters are consulted.
 */
package ch.tutti.messaging

import androidx.lifecycle.ViewModel
import ch.tutti.messaging.ui.report.ReportConversationActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportConversationActivityViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return ReportConversationActivityViewModel()
    }
}
