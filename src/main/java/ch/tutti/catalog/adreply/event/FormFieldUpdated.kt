package ch.tutti.catalog.adreply.event

import ch.tutti.core.view.events.ViewEvent

/**
 * The user edited one of the reply form's fields (its error label is cleared).
 */
internal data class FormFieldUpdated(val type: AdReplyFormField) : ViewEvent
