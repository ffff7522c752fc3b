package ch.tutti.data.model.ad

/**
 * The full-size image address of this image name, as the legacy listings carousel loads it.
 */
internal val ImageUrl.imagePath: String
    get() = ExternalUrl(value).getImagePath()
