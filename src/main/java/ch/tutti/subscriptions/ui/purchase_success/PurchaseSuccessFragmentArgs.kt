/*
 * Carries the single required PurchaseSuccessState navigation argument and moves it in and out of
 * a Bundle or a SavedStateHandle under the key "extra_state". The to* methods write it, and the
 * from* factories read it back, rejecting a missing key or a null value with
 * IllegalArgumentException. Each path tries Parcelable first, then Serializable.
 * PurchaseSuccessState is a Kotlin enum, whose Java class implements Serializable but not
 * Parcelable, so the Serializable branch is the one taken.
 */
package ch.tutti.subscriptions.ui.purchase_success

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class PurchaseSuccessFragmentArgs(
  val extraState: PurchaseSuccessState
) : NavArgs {

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Example: for ALREADY_SUBSCRIBED the Parcelable test is false and the Serializable test is
    // true, so putSerializable stores the enum constant.
    if (Parcelable::class.java.isAssignableFrom(PurchaseSuccessState::class.java)) {
      result.putParcelable("extra_state", this.extraState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PurchaseSuccessState::class.java)) {
      result.putSerializable("extra_state", this.extraState as Serializable)
    } else {
      throw UnsupportedOperationException(PurchaseSuccessState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // This mirrors toBundle and uses the same key, so fromSavedStateHandle can find the value.
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(PurchaseSuccessState::class.java)) {
      result.set("extra_state", this.extraState as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PurchaseSuccessState::class.java)) {
      result.set("extra_state", this.extraState as Serializable)
    } else {
      throw UnsupportedOperationException(PurchaseSuccessState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PurchaseSuccessFragmentArgs {
      // The class loader is set before reading, so the bundle can resolve the argument's class
      // when it unpacks stored values.
      bundle.setClassLoader(PurchaseSuccessFragmentArgs::class.java.classLoader)
      val __extraState : PurchaseSuccessState?
      if (bundle.containsKey("extra_state")) {
        if (Parcelable::class.java.isAssignableFrom(PurchaseSuccessState::class.java) ||
            Serializable::class.java.isAssignableFrom(PurchaseSuccessState::class.java)) {
          // The nullable cast keeps a stored null, so the check below can report it as a null
          // argument rather than a cast failure.
          __extraState = bundle.get("extra_state") as PurchaseSuccessState?
        } else {
          throw UnsupportedOperationException(PurchaseSuccessState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__extraState == null) {
          throw IllegalArgumentException("Argument \"extra_state\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists, so every caller must supply extra_state.
        throw IllegalArgumentException("Required argument \"extra_state\" is missing and does not have an android:defaultValue")
      }
      return PurchaseSuccessFragmentArgs(__extraState)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PurchaseSuccessFragmentArgs {
      val __extraState : PurchaseSuccessState?
      if (savedStateHandle.contains("extra_state")) {
        if (Parcelable::class.java.isAssignableFrom(PurchaseSuccessState::class.java) ||
            Serializable::class.java.isAssignableFrom(PurchaseSuccessState::class.java)) {
          // The same rules as fromBundle apply, but the value is read from the handle without a
          // class loader step.
          __extraState = savedStateHandle.get<PurchaseSuccessState?>("extra_state")
        } else {
          throw UnsupportedOperationException(PurchaseSuccessState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__extraState == null) {
          throw IllegalArgumentException("Argument \"extra_state\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"extra_state\" is missing and does not have an android:defaultValue")
      }
      return PurchaseSuccessFragmentArgs(__extraState)
    }
  }
}
