/*
 * Inputs for one listing update: the form fields and the listing id, which is sent as item_id.
 */
package ch.tutti.ad_insertion.data.datasources

data class UpdateListingParams(
    val fieldsMap: Map<String, String>,
    val adId: String,
)
