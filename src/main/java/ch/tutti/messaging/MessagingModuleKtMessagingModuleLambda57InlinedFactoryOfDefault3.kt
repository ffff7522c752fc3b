/*
 * Supplies a CountUnreadConversations use case through a function of a Koin Scope and a
 * ParametersHolder.
 */
package ch.tutti.messaging

import ch.tutti.messaging.domain.usecases.CountUnreadConversations
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault3() :
  Function2<Scope, ParametersHolder, CountUnreadConversations> {
  /**
   * It takes no dependencies, so every call just constructs a fresh instance.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      CountUnreadConversations = CountUnreadConversations()
}
