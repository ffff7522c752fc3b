/*
 * Holds the display strings of a message notice.
 */
package ch.tutti.messaging.domain.entities

data class MessageNotice(
    val icon: String,
    val title: String,
    val ctaLabel: String,
    val descriptionTitle: String,
    val descriptionText: String
) {
    /**
     * True if a title is set, or if the cta label and both description fields are all set; the
     * icon is never checked.
     */
    fun isNotEmpty(): Boolean {
        return title.isNotEmpty() || (ctaLabel.isNotEmpty() && descriptionTitle.isNotEmpty() && descriptionText.isNotEmpty())
    }
}
