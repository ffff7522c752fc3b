/*
 * Wraps the list of LocalityDto entries read from a localities field.
 */
package ch.tutti.data.model.ad.realestate

data class LocalityListDto(val localities: List<LocalityDto>)
