/*
 * Holds the chosen localities of a location field, empty by default.
 */
package ch.tutti.data.model.dform

import ch.tutti.data.model.ad.realestate.Locality

data class LocationSelectValue(val localities: Set<Locality> = emptySet()) : FormFieldValue()
