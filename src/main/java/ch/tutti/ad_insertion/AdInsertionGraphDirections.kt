/*
 * Builds the NavDirections for the global action to the ad-saved screen, putting one
 * ConfirmationInfo into a new Bundle under confirmation_info each time arguments is read. Callers
 * use the companion factory, since the constructor and the data class are private.
 */
package ch.tutti.ad_insertion

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import ch.tutti.common_domain.entities.promote.ConfirmationInfo

import java.io.Serializable

@StabilityInferred(parameters = 1)
public class AdInsertionGraphDirections private constructor() {
  private data class ActionGlobalAdSavedFragment(
    public val confirmationInfo: ConfirmationInfo
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_adSavedFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked first, then Serializable; a type with neither makes reading
        // arguments throw UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(ConfirmationInfo::class.java)) {
          result.putParcelable("confirmation_info", this.confirmationInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmationInfo::class.java)) {
          result.putSerializable("confirmation_info", this.confirmationInfo as Serializable)
        } else {
          throw UnsupportedOperationException(ConfirmationInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * The fragment directions' factory of the same name also calls this, so both return equal
     * objects for equal ConfirmationInfo.
     */
    public fun actionGlobalAdSavedFragment(confirmationInfo: ConfirmationInfo): NavDirections =
        ActionGlobalAdSavedFragment(confirmationInfo)
  }
}
