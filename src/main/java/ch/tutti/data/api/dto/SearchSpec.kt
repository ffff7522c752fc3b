/*
 * Bundles a page token, a sort tag and FormState constraints; the defaults give no token and the
 * NEWEST sort tag.
 */
package ch.tutti.data.api.dto

import ch.tutti.data.model.dform.FormState
import ch.tutti.data.model.search.SortType

data class SearchSpec(
        val nextPageToken: String? = null,
        val sort: String = SortType.NEWEST.tag,
        val constraints: FormState = FormState()
)
