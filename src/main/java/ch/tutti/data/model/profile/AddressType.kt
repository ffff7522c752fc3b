/*
 * An enum with two constants, PUBLIC and HIDDEN, and no fields or methods.
 */
package ch.tutti.data.model.profile

enum class AddressType {
    PUBLIC,
    HIDDEN,
}
