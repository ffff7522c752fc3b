/*
 * Maps registration milestones onto the shared tracker. Completion and failure use one tracker
 * call, told apart by its boolean flag.
 */
package ch.tutti.authentication.register

import ch.tutti.network.Tracker

class RegistrationTracker(private val tracker: Tracker) {
    fun trackRegistrationStarted() = tracker.trackCreateNewAccountStart()

    fun trackRegistrationCompleted() = tracker.trackCreateNewAccountCompleted(true)

    fun trackRegistrationFailed() = tracker.trackCreateNewAccountCompleted(false)

    fun trackRegistrationScreenOpened() = tracker.trackAccountCreationFormScreen()
}
