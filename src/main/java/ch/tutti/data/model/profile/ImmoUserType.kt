/*
 * Two constants; ImmoUserEntity.type is a String, not this enum.
 */
package ch.tutti.data.model.profile

enum class ImmoUserType {
    IMMO_PRO,
    UNREGISTERED;
}
