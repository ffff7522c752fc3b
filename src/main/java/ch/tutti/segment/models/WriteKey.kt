/*
 * Pairs two strings, one named dev and one named prod.
 */
package ch.tutti.segment.models

data class WriteKey(
    internal val dev: String,
    internal val prod: String
)
