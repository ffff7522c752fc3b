package ch.tutti.data.model.dform

/**
 * Fallback field that represents a field from the backend which the client does not recognize.
 */
object UnknownField : FormField("unknown")
