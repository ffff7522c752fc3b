/*
 * Keeps profile field states in one in-memory map keyed by field tag, merging each save into it. A
 * server response always replaces the email entry with a new disabled field. A map update keeps
 * the email as passed. Both paths then disable the name field, and the map path also the email,
 * whenever its value is non-empty.
 */
package ch.tutti.splash.data

import ch.tutti.api.models.accounts.ProfileResponse
import ch.tutti.api.models.forms.TextFieldState
import ch.tutti.util.InputFieldsUtils

import java.io.Serializable
import java.util.HashMap

class MemoryProfileCache :
    ProfileCache {

    private var profile: MutableMap<String, Serializable> = HashMap()

    override fun save(update: ProfileResponse) {
        profile.putAll(
            InputFieldsUtils.convertToKeyStateMap(update.states)
        )

        val email = update.info?.email
        profile[InputFieldsUtils.TAG_EMAIL] = TextFieldState().apply {
            key = InputFieldsUtils.TAG_EMAIL
            value = email
            disabled = true
        }

        val name = profile[InputFieldsUtils.TAG_NAME]
        (name as? TextFieldState)?.apply {
            // A null or empty value leaves the field editable, while any text such as "abc" gives
            // disabled = true.
            disabled = value?.isNotEmpty() ?: false
        }
    }

    override fun save(update: Map<String, Serializable>) {
        profile.putAll(update)

        val email = profile[InputFieldsUtils.TAG_EMAIL]
        (email as? TextFieldState)?.apply {
            disabled = value?.isNotEmpty() ?: false
        }

        val name = profile[InputFieldsUtils.TAG_NAME]
        (name as? TextFieldState)?.apply {
            disabled = value?.isNotEmpty() ?: false
        }
    }

    override fun get() = profile
}
