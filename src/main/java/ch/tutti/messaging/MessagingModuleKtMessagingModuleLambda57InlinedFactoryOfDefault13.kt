/*
 * Builds a FetchReportReasons use case backed by the ReportConversationRepository from the Koin
 * scope.
 */
package ch.tutti.messaging

import ch.tutti.messaging.data.repository.ReportConversationRepository
import ch.tutti.messaging.domain.usecases.FetchReportReasons
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault13() :
  Function2<Scope, ParametersHolder, FetchReportReasons> {
  /**
   * The repository comes from an unqualified lookup that passes no parameters, and a new use case
   * is returned on every call.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      FetchReportReasons = FetchReportReasons(
    repository =
        `$this$factory`.get<ReportConversationRepository>(null, null),
  )
}
