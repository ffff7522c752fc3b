/*
 * Implements PersonalAdsRepository by passing each call to PersonalAdsApi and returning the API's
 * Single. Enable, disable, delete and list subscribe on the io scheduler. List also turns the
 * request into query parameters and maps the response into PersonalAds.
 */
package ch.tutti.data.repository.catalog.personal

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.PersonalAdsApi
import ch.tutti.data.api.dto.MyItemsListing
import ch.tutti.data.model.Message
import ch.tutti.data.model.account.SortOrder
import ch.tutti.data.model.ad.personal.PersonalAds
import io.reactivex.Single

class PersonalAdsDataSource(
    private val api: PersonalAdsApi,
    private val schedulers: AppSchedulers
) : PersonalAdsRepository {

    override fun enable(id: String): Single<Message> {
        return api.enable(id).subscribeOn(schedulers.io)
    }

    override fun disable(id: String): Single<Message> {
        return api.disable(id).subscribeOn(schedulers.io)
    }

    override fun delete(id: String): Single<Message> {
        return api.delete(id).subscribeOn(schedulers.io)
    }

    override fun prolong(id: String): Single<Message> {
        return api.prolong(id)
    }

    /**
     * The page token and the state filter's value are passed through unchanged, while the sort
     * order is converted as described next.
     */
    override fun list(request: PersonalAdsRequest): Single<PersonalAds> {
        return api.getPersonalItems(
            page = request.nextPageToken,
            orderBy = request.order
                .takeIf { it != SortOrder.NEWEST }
                ?.value
                ?.toString(),
            state = request.stateFilter.value
        )
            .subscribeOn(schedulers.io)
            .map { createPersonalAds(it) }
    }

    /**
     * Copies searchTotal, nextPageToken and items from the API response into the PersonalAds
     * model.
     */
    private fun createPersonalAds(listing: MyItemsListing) =
        PersonalAds(
            totalCount = listing.searchTotal,
            nextPageToken = listing.nextPageToken,
            items = listing.items
        )
}
