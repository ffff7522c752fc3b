package ch.tutti.data.model.form

/**
 * Key reported by UnknownState, for payloads that carried no recognised state field.
 */
internal const val STATE_KEY_UNKNOWN = "UNKNOWN"
