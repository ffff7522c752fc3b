/*
 * Assembles a DeleteConversation use case from the MessagingRepository and
 * AuthenticationErrorHandler found in the given Koin scope.
 */
package ch.tutti.messaging

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.usecases.DeleteConversation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault11() :
  Function2<Scope, ParametersHolder, DeleteConversation> {
  /**
   * Each call resolves the repository first and then the error handler, both by type alone with no
   * qualifier or parameters, and returns a new use case.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      DeleteConversation = DeleteConversation(
    repository =
        `$this$factory`.get<MessagingRepository>(null, null),
    errorHandler =
        `$this$factory`.get<AuthenticationErrorHandler>(null, null),
  )
}
