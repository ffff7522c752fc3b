/*
 * Holds an optional list of input fields and an optional string value, both null by default.
 */
package ch.tutti.api.models.catparams

import ch.tutti.api.models.forms.InputField

import java.io.Serializable

data class Field(val fields: List<InputField>? = null, val value:String? = null): Serializable
