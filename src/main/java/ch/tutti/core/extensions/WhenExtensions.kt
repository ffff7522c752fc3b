package ch.tutti.core.extensions

/**
 * A property extension to make when conditions/statements exhaustive, without the use of [Any.let]
 */
@Suppress("unused")
public val <T> T.exhaustive: T
    get() = this
