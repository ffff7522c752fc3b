/*
 * Focus view events come in two kinds, gained and lost, each carrying text and a view id.
 */
package ch.tutti.core.view.events

sealed class FocusChangeEvent : ViewEvent {
    abstract val text: String
    abstract val viewId: Int

    companion object {
        /**
         * true gives FocusGainedEvent, false gives FocusLostEvent.
         */
        fun create(hasFocus: Boolean, text: String = "", viewId: Int): FocusChangeEvent {
            return if (hasFocus) {
                FocusGainedEvent(text = text, viewId = viewId)
            } else {
                FocusLostEvent(text = text, viewId = viewId)
            }
        }
    }
}
