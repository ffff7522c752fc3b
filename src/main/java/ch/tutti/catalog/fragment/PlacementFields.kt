/*
 * Holds a placement: optional key/value entries and positions, plus a required Afs part; Afs and
 * Position each carry __typename and a nested fragment.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class PlacementFields(
    val keyValues: List<KeyValue?>?,
    val afs: Afs,
    val positions: List<Position?>?,
) : Fragment.Data {
  data class KeyValue(
      val key: String,
      val `value`: List<String?>?,
  )

  data class Afs(
      val __typename: String,
      val afsInfo: AfsInfo,
  )

  data class Position(
      val __typename: String,
      val placementPositionFields: PlacementPositionFields,
  )
}
