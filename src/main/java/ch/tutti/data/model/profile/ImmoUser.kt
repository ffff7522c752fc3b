/*
 * Closed set of two user states, where only ImmoPro carries an item count.
 */
package ch.tutti.data.model.profile

sealed class ImmoUser {
    object Unregistered : ImmoUser()
    data class ImmoPro(val itemsCount: Int) : ImmoUser()
}
