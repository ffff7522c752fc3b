package ch.tutti.ui.viewmodel.effect

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class OneTimeEffect<out T>(private val content: T) {

    /**
     * Readable by anyone but set only by getContentIfNotHandled, so it only goes from false to
     * true.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

    override fun equals(other: Any?): Boolean {
        if (other is OneTimeEffect<*>) {
            // Two wrappers with equal content differ while one has been handled and the other not.
            if ((other.content == content) && (other.hasBeenHandled == hasBeenHandled)) {
                return true
            }
        }
        return false
    }
}
