/*
 * Builds a ConversationOptionsDialogViewModel for Koin by resolving its block, unblock, tracking
 * and delete collaborators from the given scope, and never reads the parameters holder.
 */
package ch.tutti.messaging

import androidx.lifecycle.ViewModel
import ch.tutti.common_domain.usecases.UnblockUser
import ch.tutti.common_domain.usecases.block.BlockUser
import ch.tutti.messaging.domain.usecases.DeleteConversation
import ch.tutti.messaging.ui.details.ConversationDetailsTracker
import ch.tutti.messaging.ui.details.ConversationOptionsDialogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConversationOptionsDialogViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each scope.get call throws if Koin has no definition for that type, so the dialog's view
        // model cannot be created until all four are registered.
        return ConversationOptionsDialogViewModel(
            scope.get<BlockUser>(),
            scope.get<UnblockUser>(),
            scope.get<ConversationDetailsTracker>(),
            scope.get<DeleteConversation>(),
        )
    }
}
