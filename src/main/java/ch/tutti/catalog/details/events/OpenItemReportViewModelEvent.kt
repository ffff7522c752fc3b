/*
 * Event carrying the whole item for which a report is to be opened.
 */
package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.ad.Item

data class OpenItemReportViewModelEvent(
    val item: Item,
) : ViewModelEvent
