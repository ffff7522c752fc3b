/*
 * Holds the one required argument of the form group destination, `params`, and converts it to and
 * from a Bundle or a SavedStateHandle under the key "params". Every conversion checks at runtime
 * whether FormGroupScreenParams is Parcelable, and only if not, whether it is Serializable. If it
 * is neither, the conversion throws UnsupportedOperationException. Reading throws
 * IllegalArgumentException when the key is absent or holds null, so any instance returned by
 * fromBundle or fromSavedStateHandle carries non-null params.
 */
package ch.tutti.ui.components.form_group

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

@SuppressLint("NewApi")
public data class FormGroupFragmentArgs(
  public val params: FormGroupScreenParams,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type that implements both is stored as
    // Parcelable.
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

  @SuppressLint("RestrictedApi")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FormGroupScreenParams::class.java)) {
      result.set("params", this.params as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FormGroupScreenParams::class.java)) {
      result.set("params", this.params as Serializable)
    } else {
      throw UnsupportedOperationException(FormGroupScreenParams::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FormGroupFragmentArgs {
      // Setting the class loader lets the stored Parcelable or Serializable be rebuilt with this
      // module's classes when it is read.
      bundle.setClassLoader(FormGroupFragmentArgs::class.java.classLoader)
      val __params : FormGroupScreenParams?
      if (bundle.containsKey("params")) {
        if (Parcelable::class.java.isAssignableFrom(FormGroupScreenParams::class.java) ||
            Serializable::class.java.isAssignableFrom(FormGroupScreenParams::class.java)) {
          // Whichever form was written is returned by bundle.get and cast back to the params type.
          __params = bundle.get("params") as FormGroupScreenParams?
        } else {
          throw UnsupportedOperationException(FormGroupScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that exists but holds null is rejected in the same way as a missing key.
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value.")
        }
      } else {
        // The argument has no default, so a Bundle without "params" cannot produce args.
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return FormGroupFragmentArgs(__params)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FormGroupFragmentArgs {
      val __params : FormGroupScreenParams?
      if (savedStateHandle.contains("params")) {
        if (Parcelable::class.java.isAssignableFrom(FormGroupScreenParams::class.java) ||
            Serializable::class.java.isAssignableFrom(FormGroupScreenParams::class.java)) {
          __params = savedStateHandle.get<FormGroupScreenParams?>("params")
        } else {
          throw UnsupportedOperationException(FormGroupScreenParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__params == null) {
          throw IllegalArgumentException("Argument \"params\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"params\" is missing and does not have an android:defaultValue")
      }
      return FormGroupFragmentArgs(__params)
    }
  }
}
