/*
 * Immutable fragment data for an external platform link; only logoURL may be null.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

public data class ExternalPlatformFields(
  public val externalURL: String,
  public val label: String,
  public val logoURL: String?,
) : Fragment.Data
