/*
 * Connectivity result with two states; each state is one shared object instance.
 */
package ch.tutti.data.network

sealed class InternetConnectionState {
    object Connected : InternetConnectionState()
    object NotConnected : InternetConnectionState()
}
