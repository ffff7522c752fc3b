package ch.tutti.ui.base

import ch.tutti.ui.base.model.ForceUpdateConfigUiModel

/**
 * Where [BaseActivity] sends the user when the backend goes into maintenance or an update is
 * forced while a screen is open.
 */
interface BaseActivityNavigator {
    fun openMaintenance(url: String?)

    fun openForceUpdate(config: ForceUpdateConfigUiModel)
}
