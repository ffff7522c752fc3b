/*
 * Exposes listings placements to callers as an RxJava Single.
 */
package ch.tutti.common_domain.repositories.placements

import ch.tutti.common_domain.entities.Placements
import io.reactivex.Single

interface PlacementsRepository {

    val listingsPlacements: Single<Placements>
}
