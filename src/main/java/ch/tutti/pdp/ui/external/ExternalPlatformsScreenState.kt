/*
 * Holds the optional aggregated item whose external platforms the screen lists.
 */
package ch.tutti.pdp.ui.external

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.model.ad.AggregatedItem

data class ExternalPlatformsScreenState(
    val aggregatedItem: AggregatedItem? = null
) : ViewModelState
