/*
 * Models a listing price as a closed set of serializable cases, each carrying display text.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

sealed class Price : Serializable{

    abstract val value: String

    object NotSpecified : Price() {
        override val value: String = "-"
    }

    data class Explicit(override val value: String) : Price()
    data class Free(override val value: String) : Price()
}
