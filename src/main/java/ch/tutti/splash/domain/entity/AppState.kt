/*
 * Lists the possible outcomes of the startup check; only ForceUpdate carries data, the update
 * configuration it came from.
 */
package ch.tutti.splash.domain.entity

import ch.tutti.common_domain.entities.ForceUpdateConfig

sealed class AppState {
    data object ReadyToUse : AppState()
    data object Inactive : AppState()
    data object Deprecated : AppState()
    data class ForceUpdate(val config: ForceUpdateConfig) : AppState()
}
