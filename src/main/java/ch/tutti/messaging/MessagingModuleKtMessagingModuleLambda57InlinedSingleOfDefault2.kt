/*
 * Builds a ConversationsTracker that is given the FirebaseDispatcher resolved from the Koin scope.
 */
package ch.tutti.messaging

import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.messaging.ui.conversations.ConversationsTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedSingleOfDefault2() :
  Function2<Scope, ParametersHolder, ConversationsTracker>{
  /**
   * Resolves the FirebaseDispatcher by type with no qualifier or parameters, the same lookup the
   * ConversationDetailsTracker definition makes, and constructs a new tracker per call.
   */
  override public operator fun invoke(`$this$single`: Scope, it: ParametersHolder):
      ConversationsTracker = ConversationsTracker(
    firebaseDispatcher =
        `$this$single`.get<FirebaseDispatcher>(null, null),
  )
}
