/*
 * Typed wrapper for a vehicle mileage value, kept as the raw string.
 */
package ch.tutti.pdp.ui.specs

@JvmInline
value class Mileage(val value: String)
