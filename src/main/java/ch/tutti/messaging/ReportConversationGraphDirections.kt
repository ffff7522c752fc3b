/*
 * Produces navigation directions for the report-conversation flow. Three private NavDirections
 * classes each pair a global action id with the arguments they pack into a Bundle. Callers can
 * obtain them only through the companion's factory functions, which return the NavDirections
 * interface. Each class compares and hashes by its arguments, so two directions for the same
 * action with equal arguments are equal.
 */
package ch.tutti.messaging

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.tutti.messaging.domain.entities.BlockedState
import ch.tutti.ui.components.modal.ModalScreenParams
import java.io.Serializable

class ReportConversationGraphDirections private constructor() {
    private class ActionGlobalOpenReportConversation(
  private val conversationId: String,
  private val blockedState: BlockedState
) : NavDirections {
        /**
         * The Bundle keys below are the argument names the target destination reads, so renaming a
         * key here breaks argument delivery.
         */
        override val actionId: Int = R.id.action_global_openReportConversation

  override val arguments: Bundle
    get() {
      // The getter builds a fresh Bundle on every read, so no caller shares or mutates a cached
      // one.
      val result = Bundle()
      result.putString("conversationId", this.conversationId)
      // The storage method depends on the static class of BlockedState, not on the value.
      // Parcelable is tested first, so a type implementing both interfaces is stored as a
      // Parcelable.
      if (Parcelable::class.java.isAssignableFrom(BlockedState::class.java)) {
        result.putParcelable("blockedState", this.blockedState as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(BlockedState::class.java)) {
        result.putSerializable("blockedState", this.blockedState as Serializable)
      } else {
        // This is reached only when BlockedState is neither Parcelable nor Serializable. Enums are
        // Serializable and take the branch above. The failure surfaces on the first read of
        // arguments, not at construction.
        throw UnsupportedOperationException("${BlockedState::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
  }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalOpenReportConversation) return false
            if (conversationId != other.conversationId) return false
            if (blockedState != other.blockedState) return false
            return true
        }

        override fun hashCode(): Int {
            var result = conversationId.hashCode()
            // This combines the hashes as 31 * hash(conversationId) + hash(blockedState). It uses
            // exactly the fields equals compares, so equal directions hash alike.
            result = 31 * result + blockedState.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalOpenReportConversation(conversationId=$conversationId, blockedState=$blockedState)"
        }
    }

    private class ActionGlobalOpenReportReasonSelection(
  private val modalScreenParams: ModalScreenParams
) : NavDirections {
        override val actionId: Int = R.id.action_global_openReportReasonSelection

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // This applies the same Parcelable-first choice as blockedState under the key
      // modal_screen_params, and an unsupported type likewise throws only when arguments is read.
      if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
        result.putParcelable("modal_screen_params", this.modalScreenParams as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
        result.putSerializable("modal_screen_params", this.modalScreenParams as Serializable)
      } else {
        throw UnsupportedOperationException("${ModalScreenParams::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
  }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalOpenReportReasonSelection) return false
            if (modalScreenParams != other.modalScreenParams) return false
            return true
        }

        override fun hashCode(): Int {
            var result = modalScreenParams.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalOpenReportReasonSelection(modalScreenParams=$modalScreenParams)"
        }
    }

    private class ActionGlobalOpenReportSuccess(
  private val isSuccess: Boolean
) : NavDirections {
        override val actionId: Int = R.id.action_global_openReportSuccess

  override val arguments: Bundle
    get() {
      val result = Bundle()
      // A Boolean needs no type check, so this getter cannot throw.
      result.putBoolean("isSuccess", this.isSuccess)
      return result
  }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalOpenReportSuccess) return false
            if (isSuccess != other.isSuccess) return false
            return true
        }

        override fun hashCode(): Int {
            // Boolean.hashCode yields 1231 for true and 1237 for false, so the two possible
            // directions hash differently.
            var result = isSuccess.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionGlobalOpenReportSuccess(isSuccess=$isSuccess)"
        }
    }

    companion object {
        /**
         * These factories are the only route outside this class to the private direction types,
         * and they expose just the NavDirections interface.
         */
        public fun actionGlobalOpenReportConversation(conversationId: String, blockedState: BlockedState): NavDirections = ActionGlobalOpenReportConversation(conversationId, blockedState)

        public fun actionGlobalOpenReportReasonSelection(modalScreenParams: ModalScreenParams): NavDirections = ActionGlobalOpenReportReasonSelection(modalScreenParams)

        public fun actionGlobalOpenReportSuccess(isSuccess: Boolean): NavDirections = ActionGlobalOpenReportSuccess(isSuccess)
    }
}
