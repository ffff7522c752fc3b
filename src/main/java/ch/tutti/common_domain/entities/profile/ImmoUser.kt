/*
 * Closed set of user kinds: unregistered, or a pro carrying an item count.
 */
package ch.tutti.common_domain.entities.profile

sealed class ImmoUser {
    object Unregistered : ImmoUser()
    data class ImmoPro(val itemsCount: Int) : ImmoUser()
}
