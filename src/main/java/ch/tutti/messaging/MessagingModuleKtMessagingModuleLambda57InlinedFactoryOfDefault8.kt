/*
 * Assembles a SendMessage use case from the Koin scope's MessagingRepository and
 * AuthenticationErrorHandler.
 */
package ch.tutti.messaging

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.usecases.SendMessage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault8() :
  Function2<Scope, ParametersHolder, SendMessage> {
  /**
   * A new SendMessage is built on each call, and its two dependencies come from whatever
   * definitions the scope holds for those types, with no qualifier or parameters.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder): SendMessage =
      SendMessage(
    repository =
        `$this$factory`.get<MessagingRepository>(null, null),
    errorHandler =
        `$this$factory`.get<AuthenticationErrorHandler>(null, null),
  )
}
