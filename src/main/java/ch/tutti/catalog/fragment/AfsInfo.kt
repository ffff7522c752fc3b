/*
 * Data for a fragment whose fields, list and list elements may all be null.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class AfsInfo(
  val customChannelID: String?,
  val styleID: String?,
  val adUnits: List<AdUnit?>?
) : Fragment.Data {
  data class AdUnit(
    val __typename: String,
    val afsFields: AfsFields
  )
}
