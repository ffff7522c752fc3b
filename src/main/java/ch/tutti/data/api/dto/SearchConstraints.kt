/*
 * Holds a FormState of constraints, defaulting to a new FormState built from its defaults.
 */
package ch.tutti.data.api.dto

import ch.tutti.data.model.dform.FormState

data class SearchConstraints(
        val constraints: FormState = FormState()
)
