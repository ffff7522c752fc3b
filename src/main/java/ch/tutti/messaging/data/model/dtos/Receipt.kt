/*
 * Holds a receipt offset, which is zero when none is given.
 */
package ch.tutti.messaging.data.model.dtos

internal data class Receipt(
    val offset: Int = 0
)
