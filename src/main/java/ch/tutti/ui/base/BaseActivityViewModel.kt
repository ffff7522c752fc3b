/*
 * Drives an activity-wide screen from two flows. Repository status changes become one-off effects,
 * and the force-update configuration becomes the screen's state. onScreenOpened sets the regular
 * state, then launches both collections in viewModelScope, so they end when the view model is
 * cleared. Each call to onScreenOpened launches another pair of collections.
 */
package ch.tutti.ui.base

import androidx.lifecycle.viewModelScope
import ch.tutti.common_domain.entities.RepositoryState
import ch.tutti.common_domain.usecases.GetForceUpdateConfig
import ch.tutti.common_domain.usecases.GetRepositoryStatus
import ch.tutti.core.logging.createLogger
import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.ui.base.model.ForceUpdateConfigUiModel
import ch.tutti.ui.mappers.ForceUpdateConfigUiModelMapper
import ch.tutti.ui.viewmodel.BaseViewModel
import ch.tutti.ui.viewmodel.effect.ViewModelEffect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class BaseActivityViewModel(
    private val getRepositoryStatus: GetRepositoryStatus,
    private val getForceUpdateConfig: GetForceUpdateConfig,
    private val forceUpdateConfigUiModelMapper: ForceUpdateConfigUiModelMapper,
) : BaseViewModel() {

    private val logger = createLogger()

    sealed class BaseActivityScreenEffect : ViewModelEffect {
        data class OnRepositoryStateUpdated(
            val repositoryState: RepositoryState,
        ) : BaseActivityScreenEffect()
    }

    sealed class BaseActivityState : ViewModelState {
        data class ForceUpdateState(val forceUpdateConfig: ForceUpdateConfigUiModel) :
            BaseActivityState()

        object RegularOperatingState : BaseActivityState()
    }

    fun onScreenOpened() {
        // The state is set before collection starts, so the screen has a state even before the
        // config flow emits.
        onNewState(BaseActivityState.RegularOperatingState)

        loadRepositoryStatus()
        observeForceUpdateConfig()
    }

    private fun loadRepositoryStatus() {
        // Waits for 2000 ms without a new value before passing one on, so only the last value of a
        // burst arrives; statuses at 0 ms and 500 ms yield only the second, at 2500 ms.
        getRepositoryStatus()
            .debounce(2000)
            .onEach { value -> updateStatus(value) }
            .launchIn(viewModelScope)
    }

    private fun observeForceUpdateConfig() {
        getForceUpdateConfig()
            .map { config ->
                return@map when (config.forceUpdate) {
                    true -> {
                        BaseActivityState.ForceUpdateState(
                            forceUpdateConfig = forceUpdateConfigUiModelMapper(config),
                        )
                    }

                    else -> BaseActivityState.RegularOperatingState
                }
            }
            .onEach { value -> onNewState(value) }
            .launchIn(viewModelScope)
    }

    private fun updateStatus(status: RepositoryState) {
        // The status is wrapped in an effect, leaving the force-update state untouched.
        onNewEffect(BaseActivityScreenEffect.OnRepositoryStateUpdated(repositoryState = status))
    }
}
