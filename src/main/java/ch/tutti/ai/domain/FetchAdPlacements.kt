/*
 * Emits (adUnitId, keyValues) pairs for supported ad placements, but only while
 * getHasAdvertisements reports true. Each true flag starts a repository fetch on the io scheduler;
 * a false flag adds nothing. All pairs from one response share that response's keyValues.
 */
package ch.tutti.ai.domain

import ch.tutti.catalog.listings.domain.GetHasAdvertisements
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.model.banner.DfpPlacement
import ch.tutti.data.repository.banner.DfpRepository
import io.reactivex.Observable
import kotlin.Pair

class FetchAdPlacements(
    private val dfpRepository: DfpRepository,
    private val getHasAdvertisements: GetHasAdvertisements,
    private val schedulers: AppSchedulers
) {
    /**
     * Placements of any other type are filtered out and never emitted.
     */
    private val supportedAdTypes = listOf(DfpPlacement.Type.SOVENDUS, DfpPlacement.Type.SOVENDUS1)

    operator fun invoke(): Observable<Pair<String, List<String>>> =
        getHasAdvertisements()
            .flatMap { hasAdvertisements ->
                if (hasAdvertisements) {
                    // A fetch runs for every true emission, so a flag that emits true twice yields
                    // the placements twice.
                    fetchPlacements()
                } else {
                    Observable.empty()
                }
            }

    private fun fetchPlacements(): Observable<Pair<String, List<String>>> =
        dfpRepository
            .getAiCompletePlacements()
            .flatMapObservable {
                // Example: three placements, two of them SOVENDUS, give two pairs, each carrying
                // the response's keyValues.
                Observable
                    .fromIterable(it.placements)
                    .filter { supportedAdTypes.contains(it.placementType) }
                    .subscribeOn(schedulers.io)
                    .map { placement -> placement.adUnitId to it.keyValues }
            }
            .subscribeOn(schedulers.io)
}
