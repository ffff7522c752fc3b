/*
 * Names the four reply form fields that validation updates can target.
 */
package ch.tutti.catalog.adreply.event

enum class AdReplyFormField {
    EMAIL, PHONE, NAME, BODY,
}
