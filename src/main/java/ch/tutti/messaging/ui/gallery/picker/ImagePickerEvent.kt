package ch.tutti.messaging.ui.gallery.picker

internal sealed class ImagePickerEvent {
    /**
     * Sent once when a selection would exceed the allowed image count.
     */
    object MaxLimitReached : ImagePickerEvent()
}
