package ch.tutti.gallery_preview.ui

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class GalleryEvent : ViewEvent {
    data object ScreenOpened : GalleryEvent()
    data object BackClicked : GalleryEvent()
    data class DeleteClicked(val position: Int) : GalleryEvent()
    data object ImagePreviewClicked : GalleryEvent()
    data class MakeCoverClicked(val oldPosition: Int) : GalleryEvent()
    data class RotateClicked(val image: String) : GalleryEvent()
    data object OpenSubscriptionsClicked : GalleryEvent()
    data class PageChanged(val page: Int) : GalleryEvent()
}

sealed class GalleryEffect : ViewModelEffect {
    data class CompleteImagePreview(
        val showEditOptions: Boolean,
        val images: List<String>,
        val rotations: Map<String, Int>?,
    ) : GalleryEffect()
    data object HideSystemBars : GalleryEffect()
    data object ShowSystemBars : GalleryEffect()
    data object OpenSubscriptions : GalleryEffect()
}
