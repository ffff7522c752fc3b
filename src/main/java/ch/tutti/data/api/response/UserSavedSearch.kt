/*
 * Saved-search settings: a mail notification flag, false by default, and filter parameters, empty
 * by default.
 */
package ch.tutti.data.api.response

import ch.tutti.data.model.form.FormFieldStateDTO

import com.squareup.moshi.Json

data class UserSavedSearch(
    @Json(name = "mail_notification")
    val notifyByMail: Boolean = false,
    @Json(name = "filter_params")
    val parameters: List<FormFieldStateDTO> = emptyList(),
)
