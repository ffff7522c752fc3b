/*
 * Chooses the wording and icon of the picker's confirm buttons and travels in arguments by name.
 */
package ch.tutti.image_picker.picker

enum class ImagePickerAction {
    SELECT, SEND
}
