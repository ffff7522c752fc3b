/*
 * Holds one quick reply's GraphQL fragment data, where only trackingId may be null.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class QuickReplyFields(
  val label: String,
  val messageBody: String,
  val shortLabel: String,
  val trackingId: String?,
) : Fragment.Data
