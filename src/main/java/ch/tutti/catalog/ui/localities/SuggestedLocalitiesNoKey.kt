/*
 * Key function that maps every suggested locality to null, so no key is supplied.
 */
package ch.tutti.catalog.ui.localities

import ch.tutti.common_domain.entities.Locality

private object SuggestedLocalitiesNoKey : (Locality) -> Nothing? {
    override fun invoke(locality: Locality): Nothing? {
        return null
    }
}
