/*
 * Carries the one required ConfirmationInfo argument for the ad-saved screen and moves it to and
 * from a Bundle or a SavedStateHandle under the key "confirmation_info". The to-methods write the
 * value as Parcelable when the class implements it, otherwise as Serializable. The from-methods
 * read it back from that same key, so writers and readers must agree on the string. Every path
 * throws UnsupportedOperationException if the class implements neither interface, and the readers
 * throw IllegalArgumentException when the key is absent or holds null.
 */
package ch.tutti.ad_insertion.ui.success

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ch.tutti.common_domain.entities.promote.ConfirmationInfo
import java.io.Serializable

data class AdSavedFragmentArgs(
    val confirmationInfo: ConfirmationInfo,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored through
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(ConfirmationInfo::class.java)) {
            result.putParcelable("confirmation_info", this.confirmationInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmationInfo::class.java)) {
            result.putSerializable("confirmation_info", this.confirmationInfo as Serializable)
        } else {
            throw UnsupportedOperationException(
                "${ConfirmationInfo::class.java.name} must implement Parcelable or Serializable " +
                        "or must be an Enum."
            )
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ConfirmationInfo::class.java)) {
            result.set("confirmation_info", this.confirmationInfo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ConfirmationInfo::class.java)) {
            result.set("confirmation_info", this.confirmationInfo as Serializable)
        } else {
            throw UnsupportedOperationException(
                "${ConfirmationInfo::class.java.name} must implement Parcelable or Serializable " +
                        "or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdSavedFragmentArgs {
            // Setting the class loader before reading lets the Bundle unmarshal a Parcelable whose
            // class the framework's default loader cannot find.
            bundle.classLoader = AdSavedFragmentArgs::class.java.classLoader

            val confirmationInfo: ConfirmationInfo?
            if (bundle.containsKey("confirmation_info")) {
                if (Parcelable::class.java.isAssignableFrom(ConfirmationInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(ConfirmationInfo::class.java)
                ) {
                    // The untyped get returns whatever was stored under the key; a value of
                    // another type fails here with ClassCastException, while null passes the cast
                    // and is rejected below.
                    @Suppress("UNCHECKED_CAST", "DEPRECATION")
                    confirmationInfo = bundle["confirmation_info"] as ConfirmationInfo?
                } else {
                    throw UnsupportedOperationException(
                        "${ConfirmationInfo::class.java.name} must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                // A present key holding null is refused separately from a missing key, so the two
                // error messages tell the cases apart.
                if (confirmationInfo == null) {
                    throw IllegalArgumentException(
                        "Argument \"confirmation_info\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"confirmation_info\" is missing and does not have an android:defaultValue")
            }
            // Reaching this line means every check passed, so confirmationInfo is smart-cast to
            // non-null.
            return AdSavedFragmentArgs(confirmationInfo)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AdSavedFragmentArgs {
            val confirmationInfo: ConfirmationInfo?
            if (savedStateHandle.contains("confirmation_info")) {
                if (Parcelable::class.java.isAssignableFrom(ConfirmationInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(ConfirmationInfo::class.java)
                ) {
                    // The handle's get is generic, so the type comes from the declared variable
                    // and no explicit cast is written.
                    confirmationInfo = savedStateHandle["confirmation_info"]
                } else {
                    throw UnsupportedOperationException(
                        "${ConfirmationInfo::class.java.name} must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                if (confirmationInfo == null) {
                    throw IllegalArgumentException(
                        "Argument \"confirmation_info\" is marked as non-null but was passed a null value"
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"confirmation_info\" is missing and does not have an android:defaultValue")
            }
            return AdSavedFragmentArgs(confirmationInfo)
        }
    }
}
