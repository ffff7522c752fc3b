/*
 * Names three profile kinds, with ordinals 0 COMPANY, 1 PRIVATE, 2 UNKNOWN.
 */
package ch.tutti.data.model.profile

enum class ProfileType {
    COMPANY,
    PRIVATE,
    UNKNOWN
}
