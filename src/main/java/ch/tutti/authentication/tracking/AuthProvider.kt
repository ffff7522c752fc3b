/*
 * Lists authentication providers for tracking events; TUTTI is the only value.
 */
package ch.tutti.authentication.tracking

enum class AuthProvider {
    TUTTI
}
