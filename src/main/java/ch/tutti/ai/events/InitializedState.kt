/*
 * Lets code read the InternalState from any state type that implements it.
 */
package ch.tutti.ai.events

interface InitializedState {
    val state: InternalState
}
