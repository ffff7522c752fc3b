/*
 * Turns the ad placements fetched for one item into a stream of ad requests, each a triple of ad
 * unit id, the response's key values and the slot kind. The public invoke watches the
 * advertisement flag and switches to a fresh fetch when it is true, or to an empty stream when
 * false. The private fetch flattens the repository's single response into one emission per
 * placement and keeps only text-link and partner-box types. Results then pass through delayEach on
 * the io scheduler.
 */
package ch.tutti.catalog.details.domain

import ch.tutti.catalog.details.events.DetailsAdPlacementType
import ch.tutti.catalog.details.events.DetailsAdPlacementType.PARTNER_BOX
import ch.tutti.catalog.details.events.DetailsAdPlacementType.TEXT_LINK
import ch.tutti.catalog.details.events.DetailsAdPlacementType.UNKNOWN
import ch.tutti.catalog.listings.domain.GetHasAdvertisements
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.delayEach
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.model.banner.DfpPlacement
import ch.tutti.data.repository.banner.DfpRepository
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class FetchDetailsAdPlacements(
    private val dfpRepository: DfpRepository,
    private val getHasAdvertisements: GetHasAdvertisements,
    private val schedulers: AppSchedulers,
) {
    /**
     * Placement types mapped to TEXT_LINK; a type in neither list becomes UNKNOWN and is dropped
     * by the filter.
     */
    private val textLinkTypes =
        listOf(
            DfpPlacement.Type.TEXTLINK1,
            DfpPlacement.Type.TEXTLINK2,
            DfpPlacement.Type.TEXTLINK3,
            DfpPlacement.Type.TEXTLINK4,
        )
    /**
     * Placement types mapped to PARTNER_BOX.
     */
    private val partnerBoxTypes =
        listOf(
            DfpPlacement.Type.PARTNERBOX1,
            DfpPlacement.Type.PARTNERBOX2,
            DfpPlacement.Type.PARTNERBOX3,
            DfpPlacement.Type.PARTNERBOX4,
            DfpPlacement.Type.PARTNERBOX5,
            DfpPlacement.Type.PARTNERBOX6,
            DfpPlacement.Type.PARTNERBOX7,
            DfpPlacement.Type.PARTNERBOX8,
        )

    /**
     * switchMap disposes any fetch still running when the flag emits again, so a later false stops
     * the old fetch's emissions.
     */
    operator fun invoke(id: ItemId): Observable<Triple<String, List<String>, DetailsAdPlacementType>> =
        getHasAdvertisements().switchMap { hasAdvertisements ->
            if (hasAdvertisements) {
                fetchDetailsAdPlacements(id)
            } else {
                Observable.empty()
            }
        }

    /**
     * Every triple from one response shares the same keyValues list; only the ad unit id and the
     * slot kind differ.
     */
    private fun fetchDetailsAdPlacements(
        id: ItemId,
    ): Observable<Triple<String, List<String>, DetailsAdPlacementType>> =
        dfpRepository
            .getDetailsPlacements(id.value)
            .subscribeOn(schedulers.io)
            .flatMapObservable { placementInfo ->
                Observable
                    .fromIterable(placementInfo.placements)
                    .subscribeOn(schedulers.io)
                    .map { placement ->
                        Triple(
                            placement.adUnitId,
                            placementInfo.keyValues,
                            when {
                                // This check runs first, so a type listed in both lists would
                                // count as a text link; PARTNERBOX3 fails it and matches the next
                                // line.
                                placement.placementType in textLinkTypes -> TEXT_LINK
                                placement.placementType in partnerBoxTypes -> PARTNER_BOX
                                else -> UNKNOWN
                            },
                        )
                    }.filter { it.third != UNKNOWN }
            }.subscribeOn(schedulers.io)
            .delayEach(0L, 100L, TimeUnit.MILLISECONDS, schedulers.io)
}
