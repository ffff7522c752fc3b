package ch.tutti.advertising.error

/**
 * Why an ad could not be loaded.
 */
sealed class AdLoadError

class GenericAdLoadError(val message: String) : AdLoadError() {
    override fun toString() = "GenericAdLoadError($message)"
}

object NoFillAdError : AdLoadError() {
    override fun toString() = "NoFillAdError"
}
