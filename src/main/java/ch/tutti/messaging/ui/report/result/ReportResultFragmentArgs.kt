/*
 * Carries the single required isSuccess flag for the report result screen and converts it to and
 * from a Bundle or SavedStateHandle under the key isSuccess. Both readers throw
 * IllegalArgumentException when the key is absent. The SavedStateHandle reader also throws when
 * the stored value is null, so this class never gives a missing flag a default.
 */
package ch.tutti.messaging.ui.report.result

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ReportResultFragmentArgs(
    val isSuccess: Boolean
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isSuccess", this.isSuccess)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isSuccess"] = this.isSuccess
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportResultFragmentArgs {
            // Sets the class loader before any read, so values unparcelled from the bundle resolve
            // against this module's classes.
            bundle.classLoader = ReportResultFragmentArgs::class.java.classLoader
            val __isSuccess : Boolean
            if (bundle.containsKey("isSuccess")) {
                __isSuccess = bundle.getBoolean("isSuccess")
            } else {
                throw IllegalArgumentException("Required argument \"isSuccess\" is missing and does not have an android:defaultValue")
            }
            return ReportResultFragmentArgs(__isSuccess)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReportResultFragmentArgs {
            val __isSuccess : Boolean?
            if (savedStateHandle.contains("isSuccess")) {
                // A SavedStateHandle stores untyped values, so a present key can still hold null.
                // That case is rejected below rather than read as false.
                __isSuccess = savedStateHandle["isSuccess"]
                if (__isSuccess == null) {
                    throw IllegalArgumentException("Argument \"isSuccess\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isSuccess\" is missing and does not have an android:defaultValue")
            }
            return ReportResultFragmentArgs(__isSuccess)
        }
    }
}
