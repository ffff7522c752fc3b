/*
 * Upload lifecycle of an ImageUploadContainer; it is parcelled by constant name.
 */
package ch.tutti.model

enum class ImageUploadContainerState {
    IDLE,
    UPLOADING,
    SUCCESS,
    ERRORED
}
