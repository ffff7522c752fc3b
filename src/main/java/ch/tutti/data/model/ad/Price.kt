/*
 * Models a price as free, unspecified (shown as a dash) or explicit.
 */
package ch.tutti.data.model.ad

sealed class Price {

    abstract val value: String

    data class Free(override val value: String) : Price()

    object NotSpecified : Price() {
        override val value: String = "-"
    }

    data class Explicit(override val value: String) : Price()
}
