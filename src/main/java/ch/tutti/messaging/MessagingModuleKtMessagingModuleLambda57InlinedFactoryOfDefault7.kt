/*
 * Assembles a GetConversation use case from the Koin scope's MessagingRepository and
 * AuthenticationErrorHandler.
 */
package ch.tutti.messaging

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.usecases.GetConversation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault7() :
  Function2<Scope, ParametersHolder, GetConversation> {
  /**
   * Named arguments bind each resolved dependency to its constructor parameter, so swapping the
   * order of the lookups would not change the wiring, and both lookups are unqualified and take no
   * parameters.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      GetConversation = GetConversation(
    repository =
        `$this$factory`.get<MessagingRepository>(null, null),
    errorHandler =
        `$this$factory`.get<AuthenticationErrorHandler>(null, null),
  )
}
