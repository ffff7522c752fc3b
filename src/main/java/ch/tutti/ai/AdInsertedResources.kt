/*
 * Supplies the title and message texts for the created-ad and edited-ad confirmations; only the
 * promotion message takes arguments.
 */
package ch.tutti.ai

interface AdInsertedResources {
    fun adCreatedTitle(): String
    fun adCreatedWithPromotionMessage(promotionOption: String, subject: String): String
    fun adEditedTitle(): String
    fun adEditedMessage(): String
}
