/*
 * Hands out the given FirebaseManager typed as FirebaseDispatcher, the same instance on every
 * read.
 */
package ch.tutti.analytics.firebase

class FirebaseDispatcherProvider(private val firebaseManager: FirebaseManager) {
    val dispatcher: FirebaseDispatcher
        get() = firebaseManager
}
