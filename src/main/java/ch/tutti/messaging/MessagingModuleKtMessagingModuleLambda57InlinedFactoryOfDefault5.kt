/*
 * Assembles an UploadImage use case from the scope's MessagingRepository and
 * AuthenticationErrorHandler, the same pair that the DeleteConversation, GetConversation and
 * SendMessage factories resolve.
 */
package ch.tutti.messaging

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.usecases.UploadImage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault5() :
  Function2<Scope, ParametersHolder, UploadImage> {
  /**
   * Both lookups are unqualified and take no parameters, and a missing definition fails here
   * before the UploadImage constructor runs.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder): UploadImage =
      UploadImage(
    repository =
        `$this$factory`.get<MessagingRepository>(null, null),
    errorHandler =
        `$this$factory`.get<AuthenticationErrorHandler>(null, null),
  )
}
