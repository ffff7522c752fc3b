/*
 * Reads two localized strings from the given Context: a login-required dialog message and a
 * generic error text.
 */
package ch.tutti.filtering

import android.content.Context

import ch.tutti.R

class FilterResources(private val context: Context) {
    fun getLoginRequiredMessage(): String = context.getString(R.string.login_required_dialog_message)

    fun getCommonErrorMessage(): String = context.getString(R.string.error_please_contact_support)
}
