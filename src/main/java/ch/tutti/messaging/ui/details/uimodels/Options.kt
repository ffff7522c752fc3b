/*
 * Wraps a single BlockedState value as an options model.
 */
package ch.tutti.messaging.ui.details.uimodels

import ch.tutti.messaging.domain.entities.BlockedState

public data class Options(
    val blockedState: BlockedState,
)
