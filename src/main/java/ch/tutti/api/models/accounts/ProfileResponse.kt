/*
 * Combines an Info3 value with a list of InputState values; both are null when absent.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.forms.InputState
import java.io.Serializable

data class ProfileResponse(
        val info: Info3? = null,
        val states: List<InputState>? = null
): Serializable
