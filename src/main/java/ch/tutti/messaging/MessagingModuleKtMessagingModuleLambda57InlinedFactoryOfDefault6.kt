/*
 * Assembles a GetConversations use case from the MessagingRepository and SessionRepository in the
 * Koin scope, the same inputs the GetMessagingUnreadStatus factory uses.
 */
package ch.tutti.messaging

import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.usecases.GetConversations
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault6() :
  Function2<Scope, ParametersHolder, GetConversations> {
  /**
   * Arguments are evaluated in order, so MessagingRepository is resolved before SessionRepository,
   * and each call returns a new use case.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      GetConversations = GetConversations(
    messagingRepository =
        `$this$factory`.get<MessagingRepository>(null, null),
    sessionRepository =
        `$this$factory`.get<SessionRepository>(null, null),
  )
}
