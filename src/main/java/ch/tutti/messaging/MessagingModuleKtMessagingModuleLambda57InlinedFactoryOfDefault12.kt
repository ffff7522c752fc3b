/*
 * Assembles a GetMessagingUnreadStatus use case from the MessagingRepository and SessionRepository
 * held in the given Koin scope.
 */
package ch.tutti.messaging

import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.usecases.GetMessagingUnreadStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault12() :
  Function2<Scope, ParametersHolder, GetMessagingUnreadStatus> {
  /**
   * Each call looks up both repositories by type alone, with no qualifier or parameters, so the
   * scope must hold unqualified definitions for both types.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      GetMessagingUnreadStatus = GetMessagingUnreadStatus(
    messagingRepository =
        `$this$factory`.get<MessagingRepository>(null, null),
    sessionRepository =
        `$this$factory`.get<SessionRepository>(null, null),
  )
}
