/*
 * Moves the promotion screen's single required params value between a typed args object and either
 * a navigation Bundle or a SavedStateHandle, always under the key "params". toBundle and
 * toSavedStateHandle write the value, and fromBundle and fromSavedStateHandle read it back. The
 * readers throw IllegalArgumentException when the key is missing or holds null. Each path checks
 * the params class at runtime to choose Parcelable or Serializable storage.
 * SelectPromotionScreenParams declares only Serializable, so every path takes the Serializable
 * branch and never reaches the UnsupportedOperationException.
 */
package ch.tutti.ad_insertion.ui.promote

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SelectPromotionFragmentArgs(
  val params: SelectPromotionScreenParams,
) : NavArgs {
  /**
   * Builds a new Bundle that holds params under "params", in the form fromBundle expects to read
   * back.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    // This check is false for SelectPromotionScreenParams because it declares Serializable and not
    // Parcelable, so the value is stored with putSerializable in the next branch.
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

  /**
   * Makes the same storage choice as toBundle, but writes into a new SavedStateHandle that
   * fromSavedStateHandle can read.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java)) {
      result.set("params", this.params as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java)) {
      result.set("params", this.params as Serializable)
    } else {
      throw UnsupportedOperationException(SelectPromotionScreenParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SelectPromotionFragmentArgs {
      // The class loader is set before any value is read, so the serialized params and the NewItem
      // inside it are resolved with this module's classes.
      bundle.setClassLoader(SelectPromotionFragmentArgs::class.java.classLoader)
      val __params : SelectPromotionScreenParams?
      if (bundle.containsKey("params")) {
        if (Parcelable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java) ||
            Serializable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java)) {
          __params = bundle.get("params") as SelectPromotionScreenParams?
        } else {
          throw UnsupportedOperationException(SelectPromotionScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected too, so the constructor only ever gets
        // a non-null params.
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default value, so a Bundle without "params" fails here instead of producing
        // args.
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return SelectPromotionFragmentArgs(__params)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SelectPromotionFragmentArgs {
      val __params : SelectPromotionScreenParams?
      if (savedStateHandle.contains("params")) {
        if (Parcelable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java) ||
            Serializable::class.java.isAssignableFrom(SelectPromotionScreenParams::class.java)) {
          __params = savedStateHandle["params"]
        } else {
          throw UnsupportedOperationException(SelectPromotionScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return SelectPromotionFragmentArgs(__params)
    }
  }
}
