package ch.tutti.data.model.dform

import java.io.Serializable

/**
 * The base class used to define all the field's values.
 */
sealed class FormFieldValue : Serializable
