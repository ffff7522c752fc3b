/*
 * Converts ModalScreenParams to and from a Bundle and a SavedStateHandle, always under the single
 * key "modal_screen_params". The writers choose between Parcelable and Serializable storage by
 * checking the params class rather than the instance. The readers require the key to be present
 * and non-null, and otherwise throw IllegalArgumentException. Neither form has a default value, so
 * a modal opened without params fails as soon as its arguments are read.
 */
package ch.tutti.ui.components.modal

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ModalScreenFragmentArgs(
  val modalScreenParams: ModalScreenParams,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // ModalScreenParams is declared Serializable and not Parcelable, so this test is false and the
    // Serializable branch below stores the value.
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

  /**
   * Mirrors toBundle branch for branch, so both forms hold the same key and the same kind of
   * value.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
      result.set("modal_screen_params", this.modalScreenParams as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
      result.set("modal_screen_params", this.modalScreenParams as Serializable)
    } else {
      throw UnsupportedOperationException(ModalScreenParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ModalScreenFragmentArgs {
      // The bundle gets this class's loader so that it can find the ModalScreenParams subclasses
      // when it unpacks the serialized value.
      bundle.classLoader = ModalScreenFragmentArgs::class.java.classLoader
      val __modalScreenParams : ModalScreenParams?
      if (bundle.containsKey("modal_screen_params")) {
        if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java) ||
            Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
          // The cast is to a nullable type, so a stored null gets through here and is rejected by
          // the explicit check below with a clearer message.
          __modalScreenParams = bundle.get("modal_screen_params") as ModalScreenParams?
        } else {
          throw UnsupportedOperationException(ModalScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__modalScreenParams == null) {
          throw IllegalArgumentException("Argument \"modal_screen_params\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No fallback value exists, so a missing key is an error rather than an empty selection.
        throw IllegalArgumentException("Required argument \"modal_screen_params\" is missing and does not have an android:defaultValue")
      }
      return ModalScreenFragmentArgs(__modalScreenParams)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ModalScreenFragmentArgs {
      val __modalScreenParams : ModalScreenParams?
      if (savedStateHandle.contains("modal_screen_params")) {
        if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java) ||
            Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
          // The read value is cast to ModalScreenParams? by type inference, and the same null
          // check follows.
          __modalScreenParams = savedStateHandle["modal_screen_params"]
        } else {
          throw UnsupportedOperationException(ModalScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__modalScreenParams == null) {
          throw IllegalArgumentException("Argument \"modal_screen_params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"modal_screen_params\" is missing and does not have an android:defaultValue")
      }
      return ModalScreenFragmentArgs(__modalScreenParams)
    }
  }
}
