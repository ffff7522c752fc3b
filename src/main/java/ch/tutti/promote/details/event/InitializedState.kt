/*
 * Contract for anything that exposes a current PromoteState.
 */
package ch.tutti.promote.details.event

interface InitializedState {
    val state: PromoteState
}
