/*
 * Contract for personal ads: four actions on an ad id, each giving a Message, plus paged listing
 * through PersonalAdsRequest.
 */
package ch.tutti.data.repository.catalog.personal

import ch.tutti.data.model.Message
import ch.tutti.data.model.ad.personal.PersonalAds
import io.reactivex.Single

interface PersonalAdsRepository {

    fun disable(id: String): Single<Message>

    fun enable(id: String): Single<Message>

    fun delete(id: String): Single<Message>

    fun prolong(id: String): Single<Message>

    fun list(request: PersonalAdsRequest): Single<PersonalAds>
}
