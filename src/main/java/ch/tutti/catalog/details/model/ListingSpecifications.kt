/*
 * Data class holding Specification entries, an isComplete flag and a nullable externalLink
 * Specification.
 */
package ch.tutti.catalog.details.model

import ch.tutti.pdp.ui.specs.Specification

data class ListingSpecifications(val data: List<Specification>, val isComplete: Boolean, val externalLink: Specification?)
