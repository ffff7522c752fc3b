package ch.tutti.data.model.dform

import java.io.Serializable

/**
 * A base class for all dform fields.
 */
sealed class FormField(
    open val key: String,
) : Serializable
