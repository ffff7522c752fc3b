/*
 * Sealed Serializable base for form states, each exposing a string key.
 */
package ch.tutti.data.model.form

import java.io.Serializable

sealed class FormFieldState : Serializable {
    abstract val key: String
}

internal const val STATE_KEY_UNKNOWN = "UNKNOWN"
