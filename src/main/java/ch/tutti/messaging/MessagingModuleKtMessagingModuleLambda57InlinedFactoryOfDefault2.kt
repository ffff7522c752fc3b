/*
 * Supplies a FilterTopics use case through a function of a Koin Scope and a ParametersHolder.
 */
package ch.tutti.messaging

import ch.tutti.messaging.domain.usecases.FilterTopics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault2() :
  Function2<Scope, ParametersHolder, FilterTopics> {
  /**
   * The scope is not consulted; each call returns a new FilterTopics.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder): FilterTopics =
      FilterTopics()
}
