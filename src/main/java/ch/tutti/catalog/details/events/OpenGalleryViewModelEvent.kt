/*
 * Event carrying the image URLs and the current position within that list.
 */
package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.events.ViewModelEvent

data class OpenGalleryViewModelEvent(
    val imageUrls: List<String>,
    val currentPosition: Int,
) : ViewModelEvent
