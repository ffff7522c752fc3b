/*
 * Builds the navigation action from the edit-profile screen to the modal select graph, carrying a
 * ModalScreenParams argument. Callers use the companion factory, which hides the private action
 * class behind NavDirections. The navigation component then reads actionId and the arguments
 * Bundle from it.
 */
package ch.tutti.edit_profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.tutti.ui.components.modal.ModalScreenParams
import java.io.Serializable

/**
 * Safe action class for 'action_edit_profile_to_modal_select_nav_graph'
 */
class EditProfileFragmentDirections private constructor() {
    private class ActionEditProfileToModalSelectNavGraph(
        private val modalScreenParams: ModalScreenParams
    ) : NavDirections {
        override val actionId: Int = R.id.action_edit_profile_to_modal_select_nav_graph

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Parcelable check comes first, so a type that implements both interfaces is
                // stored as a Parcelable. The check is on the declared class, so every instance
                // takes the same branch.
                if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
                    result.putParcelable("modal_screen_params", modalScreenParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
                    result.putSerializable("modal_screen_params", modalScreenParams as Serializable)
                } else {
                    // This throws each time the arguments are read, not when the action is built.
                    throw UnsupportedOperationException("${ModalScreenParams::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionEditProfileToModalSelectNavGraph) {
                return false
            }

            // Equality depends only on modalScreenParams, so two actions with equal params are
            // equal.
            if (modalScreenParams != other.modalScreenParams) {
                return false
            }
            return true
        }

        /**
         * Matches equals by hashing only the single field.
         */
        override fun hashCode(): Int {
            return modalScreenParams.hashCode()
        }

        override fun toString(): String {
            return "ActionEditProfileToModalSelectNavGraph(modalScreenParams=$modalScreenParams)"
        }
    }

    companion object {
        fun actionEditProfileToModalSelectNavGraph(
            modalScreenParams: ModalScreenParams
        ): NavDirections =
            ActionEditProfileToModalSelectNavGraph(modalScreenParams)
    }
}
