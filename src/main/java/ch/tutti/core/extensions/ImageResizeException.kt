/*
 * Sealed failures for image resizing: an invalid format or an oversized image.
 */
package ch.tutti.core.extensions

sealed class ImageResizeException : Exception() {

    data object ImageInvalidFormat : ImageResizeException()

    data object ImageSizeTooBig : ImageResizeException()

}
