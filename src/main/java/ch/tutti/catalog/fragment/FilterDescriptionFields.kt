/*
 * Fragment data for one filter; only disabled may be null.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

public data class FilterDescriptionFields(
  public val disabled: Boolean?,
  public val name: String,
  public val label: String,
) : Fragment.Data
