/*
 * Presenter contract pairing subscription setup with a matching teardown call.
 */
package ch.tutti.core

interface Presenter {
    fun createSubscriptions()
    fun unsubscribe()
}
