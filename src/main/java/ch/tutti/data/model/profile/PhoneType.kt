/*
 * Two constants, PUBLIC and HIDDEN; PhoneEntity itself keeps type as a plain String.
 */
package ch.tutti.data.model.profile

enum class PhoneType {
    PUBLIC,
    HIDDEN
}
