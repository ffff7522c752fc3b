/*
 * Lists the four editable inputs of the ad reply form.
 */
package ch.tutti.adreply.ui

enum class AdReplyFormField {
    EMAIL, PHONE, NAME, BODY
}
