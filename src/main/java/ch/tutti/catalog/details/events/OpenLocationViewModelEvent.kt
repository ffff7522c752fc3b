/*
 * Event carrying the whole item whose location is to be shown.
 */
package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.ad.Item

data class OpenLocationViewModelEvent(
    val item: Item,
) : ViewModelEvent
