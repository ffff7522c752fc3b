/*
 * Builds a GetImageUploadState use case around the WorkManager held in the Koin scope.
 */
package ch.tutti.messaging

import androidx.work.WorkManager
import ch.tutti.messaging.domain.usecases.GetImageUploadState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault10() :
  Function2<Scope, ParametersHolder, GetImageUploadState> {
  /**
   * The two nulls ask Koin for the unqualified WorkManager definition with no parameters, and Koin
   * throws if the scope has no such definition.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      GetImageUploadState = GetImageUploadState(
    workManager =
        `$this$factory`.get<WorkManager>(null, null),
  )
}
