package ch.tutti.api.models.shared

import java.io.Serializable

/**
 * Represents a key-value pair.
 *
 * Example (generic):
 * ```
 * id: string
 * label: string
 * value: string
 * ```
 */
data class AdParameter(
    var id: String,
    var label: String,
    var value: String
) : Serializable {
}
