/*
 * Describes the one navigation action out of the form group screen, to the modal select graph, and
 * carries ModalScreenParams as its single argument under "modal_screen_params". The private
 * constructor and private data class leave the companion factory as the only way to get the
 * action, typed as NavDirections.
 */
package ch.tutti.ui.components.form_group

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.tutti.ui.R
import ch.tutti.ui.components.modal.ModalScreenParams
import java.io.Serializable

public class FormGroupFragmentDirections private constructor() {
  private data class ActionFormGroupToModalSelectNavGraph(
    public val modalScreenParams: ModalScreenParams,
  ) : NavDirections {
    /**
     * This must match the action id defined in the navigation graph, or navigate fails.
     */
    public override val actionId: Int = R.id.action_form_group_to_modal_select_nav_graph

    public override val arguments: Bundle
      @SuppressLint("NewApi")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
          result.putParcelable("modal_screen_params", this.modalScreenParams as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
          result.putSerializable("modal_screen_params", this.modalScreenParams as Serializable)
        } else {
          throw UnsupportedOperationException(ModalScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Called by FormGroupFragment when it handles OpenSingleSelect.
     */
    public fun actionFormGroupToModalSelectNavGraph(modalScreenParams: ModalScreenParams):
        NavDirections = ActionFormGroupToModalSelectNavGraph(modalScreenParams)
  }
}
