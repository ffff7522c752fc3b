/*
 * Single fallback that toFormField returns when every DTO field is null.
 */
package ch.tutti.data.model.form

object UnknownState : FormFieldState() {
    override val key: String = STATE_KEY_UNKNOWN
}
