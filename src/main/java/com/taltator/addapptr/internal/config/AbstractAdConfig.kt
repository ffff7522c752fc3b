package com.taltator.addapptr.internal.config

/** A mediation rule's weight: priority (lower first), share in percent and the last try time. */
abstract class AbstractAdConfig(
    open val priority: Int,
    open val percentage: Int,
) {
    var lastTryTimestamp: Long = 0
}
