/*
 * Builds a GetConversationState use case on top of a GetConversationsShared instance resolved from
 * the Koin scope.
 */
package ch.tutti.messaging

import ch.tutti.messaging.domain.usecases.GetConversationState
import ch.tutti.messaging.domain.usecases.GetConversationsShared
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault4() :
  Function2<Scope, ParametersHolder, GetConversationState> {
  /**
   * GetConversationsShared must itself be declared without a qualifier in the scope, and its
   * lookup passes no parameters.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      GetConversationState = GetConversationState(
    conversationsShared =
        `$this$factory`.get<GetConversationsShared>(null, null)
  )
}
