/*
 * Contract for fetching query recommendations and sending user events as Rx streams.
 */
package ch.tutti.data.repository.gravity

import io.reactivex.Completable
import io.reactivex.Maybe

interface GravityRepository {

    /**
     * A Maybe, so the call may complete with no list at all.
     */
    fun getRecommendationsForQuery(query: String): Maybe<List<RecommendedSearchItem>>
    fun reportAdReply(adId: String): Completable
    fun reportAdSeen(adId: String): Completable
    fun reportAdStarred(adId: String): Completable
    fun reportSearchAd(baseKeyWord: String, limit: Int): Completable
    fun reportSenderCalled(adId: String): Completable
    fun deleteSearchTerm(searchTerm: String): Completable

    /**
     * getName maps each constant to the event string that is sent.
     */
    enum class ReportType {
        VI,
        AddToFavorites,
        AdReply,
        PhoneSMS,
        Search,
        Click
    }
}
