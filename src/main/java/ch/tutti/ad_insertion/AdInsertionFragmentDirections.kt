/*
 * Builds the NavDirections for the three navigation actions that leave the ad insertion screen,
 * each pairing a resource action id with a Bundle that carries one screen-params object. Callers
 * go through the companion factories, which return the interface type and keep the data classes
 * hidden. Each read of arguments builds a new Bundle. The ad-saved action is handed on to the
 * graph-level directions.
 */
package ch.tutti.ad_insertion

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import ch.tutti.ad_insertion.ui.promote.SelectPromotionScreenParams
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import ch.tutti.ui.components.form_group.FormGroupScreenParams
import ch.tutti.ui.components.modal.ModalScreenParams

import java.io.Serializable

@StabilityInferred(parameters = 1)
public class AdInsertionFragmentDirections private constructor() {
  /**
   * Wraps ModalScreenParams for the modal select action; as a data class, two instances with equal
   * params compare equal.
   */
  private data class ActionAdInsertionToModalSelectNavGraph(
    public val modalScreenParams: ModalScreenParams
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_ad_insertion_to_modal_select_nav_graph

    public override val arguments: Bundle
      /**
       * The cast below runs only inside the branch whose isAssignableFrom check has already shown
       * the type implements that interface, so its warning is suppressed.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a type implementing both is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
          result.putParcelable("modal_screen_params", this.modalScreenParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
          result.putSerializable("modal_screen_params", this.modalScreenParams as
              Serializable)
        } else {
          // Reached only when the params class implements neither interface; the error surfaces
          // when arguments is read, not when the direction is created.
          throw UnsupportedOperationException(ModalScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Same pattern as above, but the value goes under the key params.
   */
  private data class ActionAdInsertionToFormGroupNavGraph(
    public val params: FormGroupScreenParams
  ) : NavDirections {
    public override val actionId: Int = R.id.action_ad_insertion_to_form_group_nav_graph

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FormGroupScreenParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FormGroupScreenParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(FormGroupScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries SelectPromotionScreenParams under the key params, with the same
   * Parcelable-then-Serializable choice.
   */
  private data class ActionAdInsertionFragmentToSelectPromotionFragment(
    public val params: SelectPromotionScreenParams
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_adInsertionFragment_to_selectPromotionFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java)) {
          result.putParcelable("params", this.params as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java)) {
          result.putSerializable("params", this.params as Serializable)
        } else {
          throw UnsupportedOperationException(SelectPromotionScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Only entry point for callers, since the constructor and the data classes are private; each
   * factory returns the NavDirections interface.
   */
  public companion object {
    public fun actionAdInsertionToModalSelectNavGraph(modalScreenParams: ModalScreenParams):
        NavDirections = ActionAdInsertionToModalSelectNavGraph(modalScreenParams)

    public fun actionAdInsertionToFormGroupNavGraph(params: FormGroupScreenParams): NavDirections =
        ActionAdInsertionToFormGroupNavGraph(params)

    public fun actionAdInsertionFragmentToSelectPromotionFragment(params: SelectPromotionScreenParams):
        NavDirections = ActionAdInsertionFragmentToSelectPromotionFragment(params)

    /**
     * Delegates instead of defining its own class, so this action shares the action id and
     * confirmation_info key of the graph's own action.
     */
    public fun actionGlobalAdSavedFragment(confirmationInfo: ConfirmationInfo):
        NavDirections = AdInsertionGraphDirections.actionGlobalAdSavedFragment(confirmationInfo)
  }
}
