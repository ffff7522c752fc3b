/*
 * Creates a MessagingTopLevelActivityViewModel for Koin by injecting GetCurrentSessionState from
 * the scope, and ignores the parameters holder.
 */
package ch.tutti.messaging

import androidx.lifecycle.ViewModel
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import ch.tutti.messaging.ui.MessagingTopLevelActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagingTopLevelActivityViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each invocation constructs a new view model.
        return MessagingTopLevelActivityViewModel(
            scope.get<GetCurrentSessionState>()
        )
    }
}
