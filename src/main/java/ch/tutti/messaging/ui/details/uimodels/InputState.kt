/*
 * Input is enabled, disabled, or blocked.
 */
package ch.tutti.messaging.ui.details.uimodels

import ch.tutti.messaging.domain.entities.BlockedState

public sealed class InputState {
    public object Enabled : InputState()
    public object Disabled : InputState()
    /**
     * Only this case carries data; the other two are singletons.
     */
    public data class Blocked(val blockedState: BlockedState) : InputState()
}
