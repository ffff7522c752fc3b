/*
 * Holds a listing's form fields and whether the submission should commit.
 */
package ch.tutti.ad_insertion.data.datasources

data class CreateListingParams(
    val fieldsMap: Map<String, String>,
    val commit: Boolean
)
