package ch.tutti.data.model.form

import java.io.Serializable

/**
 * Serializable, so every subclass and the values it holds must be serializable too.
 */
sealed class FormFieldState : Serializable {
    abstract val key: String
}
