/*
 * Builds a SendImages use case around the WorkManager held in the Koin scope.
 */
package ch.tutti.messaging

import androidx.work.WorkManager
import ch.tutti.messaging.domain.usecases.SendImages
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault9() :
  Function2<Scope, ParametersHolder, SendImages> {
  /**
   * Uses the same unqualified WorkManager lookup as the GetImageUploadState factory, so both use
   * cases draw on one WorkManager definition.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder): SendImages =
      SendImages(
    workManager =
        `$this$factory`.get<WorkManager>(null, null),
  )
}
