/*
 * Builds a ConversationDetailsTracker that is given the FirebaseDispatcher resolved from the Koin
 * scope.
 */
package ch.tutti.messaging

import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.messaging.ui.details.ConversationDetailsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedSingleOfDefault1() :
  Function2<Scope, ParametersHolder, ConversationDetailsTracker>{
  /**
   * Resolves the FirebaseDispatcher by type with no qualifier or parameters, and constructs a new
   * tracker each time it is called.
   */
  override public operator fun invoke(`$this$single`: Scope, it: ParametersHolder):
      ConversationDetailsTracker = ConversationDetailsTracker(
    firebaseDispatcher =
        `$this$single`.get<FirebaseDispatcher>(null, null),
  )
}
