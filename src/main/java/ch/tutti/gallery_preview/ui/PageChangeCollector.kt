/*
 * Turns each page index that a flow emits into a GalleryEvent.PageChanged, which is passed to
 * onViewEvent.
 */
package ch.tutti.gallery_preview.ui

import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeCollector(
    private val onViewEvent: (GalleryEvent) -> Unit,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onViewEvent(GalleryEvent.PageChanged(value))
    }
}
