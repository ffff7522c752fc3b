/*
 * Produces a random UUID string, used as the default order identifier.
 */
package ch.tutti.promote

import java.util.UUID

internal fun generateOrderId() = UUID.randomUUID().toString()
