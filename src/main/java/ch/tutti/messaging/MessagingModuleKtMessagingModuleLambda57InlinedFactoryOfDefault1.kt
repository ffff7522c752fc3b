/*
 * Builds an ImageUploadUiStateMapper through a function of a Koin Scope and a ParametersHolder,
 * the shape Koin takes for a definition.
 */
package ch.tutti.messaging

import ch.tutti.messaging.ui.mappers.ImageUploadUiStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("RedundantVisibilityModifier")
public class MessagingModuleKtMessagingModuleLambda57InlinedFactoryOfDefault1() :
  Function2<Scope, ParametersHolder, ImageUploadUiStateMapper> {
  /**
   * Nothing is resolved from the scope; every call constructs a new mapper with its no-argument
   * constructor.
   */
  override public operator fun invoke(`$this$factory`: Scope, it: ParametersHolder):
      ImageUploadUiStateMapper = ImageUploadUiStateMapper()
}
