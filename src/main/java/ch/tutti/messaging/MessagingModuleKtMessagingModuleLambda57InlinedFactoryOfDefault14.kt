/*
 * Builds a ReportConversation use case backed by the ReportConversationRepository from the Koin
 * scope.
 */
package ch.tutti.messaging

import ch.tutti.messaging.data.repository.ReportConversationRepository
import ch.tutti.messaging.domain.usecases.ReportConversation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault14() :
  Function2<Scope, ParametersHolder, ReportConversation> {
  /**
   * Resolves that repository by type only, so it draws on the same unqualified definition as the
   * FetchReportReasons factory.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      ReportConversation = ReportConversation(
    repository =
        `$this$factory`.get<ReportConversationRepository>(null, null),
  )
}
