/*
 * Reports ad and search activity to the Gravity recommendation client as events. It also builds
 * search suggestions by merging the local search history with keyword recommendations from that
 * client. Events and recommendation requests share the cookie id, read from preferences at
 * construction, and the current public account id, which a subscription in init keeps updated. The
 * public methods move their blocking client and database work onto the io scheduler, and most turn
 * failures into completion or an empty list. A search report also stores the query in the search
 * history table, which later feeds the suggestions.
 */
package ch.tutti.data.repository.gravity

import android.annotation.SuppressLint
import android.database.sqlite.SQLiteFullException

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.data.config.ConfigResources
import ch.tutti.data.db.entities.SearchHistoryDao
import ch.tutti.data.db.entities.SearchHistoryEntry
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.preferences.Preferences
import ch.tutti.data.repository.gravity.GravityRepository.ReportType
import ch.tutti.data.repository.profile.PublicAccountIdRepository

import com.gravityrd.receng.web.webshop.jsondto.GravityEvent
import com.gravityrd.receng.web.webshop.jsondto.GravityItemRecommendation
import com.gravityrd.receng.web.webshop.jsondto.GravityNameValue
import com.gravityrd.receng.web.webshop.jsondto.GravityRecommendationContext
import com.gravityrd.recengclient.webshop.GravityClient

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Single

import org.slf4j.Logger

/**
 * CheckResult is suppressed because the account id subscription in init discards its Disposable,
 * and this class never disposes it.
 */
@SuppressLint("CheckResult")
class GravityDataSource(
    preferences: Preferences,
    publicAccountIdRepository: PublicAccountIdRepository,
    private val languageManager: LanguageManager,
    private val searchHistoryDao: SearchHistoryDao,
    private val configResources: ConfigResources,
    private val schedulers: AppSchedulers
) : GravityRepository {

    private val logger: Logger = createLogger()

    /**
     * Null while no account id is known. Events created in that state carry no user id.
     */
    private var publicAccountId: String? = null

    private val gravityClient = GravityClient()

    /**
     * Read once at construction. It is used as the cookie id in every event and recommendation
     * request.
     */
    private val uniqueIdentifier = preferences.uniqueIdentifier

    init {
        gravityClient.apply {

            setRemoteUrl("https://recommendations.example/WebshopServlet")
            setUserName("GRAVITY_USERNAME")
            setPassword("GRAVITY_PASSWORD")
        }

        // An empty emitted id is stored as null, so a user without a public id is reported the
        // same as before the first emission.
        publicAccountIdRepository.paIdObservable.subscribe {
            publicAccountId = if (it.isEmpty()) null else it
        }
    }

    /**
     * The event is built when the method is called, not when the Completable is subscribed. It
     * therefore captures the account id and language current at that moment.
     */
    override fun reportAdSeen(adId: String): Completable =
        createEvent(adId, ReportType.VI)
            .let(this::sendEvent)

    override fun reportAdStarred(adId: String) =
        createEvent(adId, ReportType.AddToFavorites)
            .let(this::sendEvent)

    override fun reportAdReply(adId: String) =
        createEvent(adId, ReportType.AdReply)
            .let(this::sendEvent)

    override fun reportSenderCalled(adId: String) =
        createEvent(adId, ReportType.PhoneSMS)
            .let(this::sendEvent)

    override fun reportSearchAd(query: String, adCount: Int): Completable {
        // A blank query sends no event and writes no history.
        if (query.isBlank()) return Completable.complete()

        // The search event has no item id, and += replaces the array with a longer copy. For
        // example, [site] becomes [site, query, count].
        return createEvent(type = ReportType.Search).apply {
            nameValues += GravityNameValue("query", query)
            nameValues += GravityNameValue("count", "$adCount")
        }.let { sendEvent(it) }
            .andThen(
                CompletableSource { emitter ->
                    val searchHistoryEntry =
                        SearchHistoryEntry(query, adCount, System.currentTimeMillis())

                    // This runs only after sendEvent completes, and sendEvent turns its errors
                    // into completion. A failed event therefore still records the history entry.
                    try {
                        // When the database is full, the oldest entry is deleted and the insert is
                        // retried once. If nothing was deleted, the entry is dropped.
                        searchHistoryDao.insert(searchHistoryEntry)
                    } catch (e: SQLiteFullException) {
                        // Free space by dropping the oldest entry, then retry once
                        if (searchHistoryDao.deleteOldestEntry() > 0) {
                            searchHistoryDao.insert(searchHistoryEntry)
                        }
                    } catch (e: Exception) {
                        // Any other insert failure is only logged, and the report still completes.
                        logger.error("Exception encountered when trying to insert entry in search history", e)
                    }

                    emitter.onComplete()
                }
            )
            .subscribeOn(schedulers.io)
    }

    /**
     * Suggestions start from the history terms containing the query. For a non-empty query,
     * Gravity keywords are added after them.
     */
    override fun getRecommendationsForQuery(query: String): Maybe<List<RecommendedSearchItem>> =
        getSearchHistory(query)
            .flatMap { searchHistory ->
                if (query.isNotEmpty()) {
                    getGravityRecommendations(query)
                        .map { gravityRecItems ->
                            mutableSetOf<RecommendedSearchItem>().apply {
                                // The insertion-ordered set keeps history items first and drops
                                // any Gravity item that equals one already added.
                                addAll(searchHistory)
                                addAll(gravityRecItems)
                            }
                        }
                        .map { it.toList() }
                } else {
                    // For an empty query the LIKE pattern is %%, which matches any term in the
                    // batch.
                    Maybe.just(searchHistory)
                }
            }
            .subscribeOn(schedulers.io)


    /**
     * Delete failures become completion, so callers cannot tell whether the term was removed.
     */
    override fun deleteSearchTerm(searchTerm: String): Completable =
        Completable.create { emitter ->
            searchHistoryDao.deleteEntry(searchTerm)

            emitter.safeOnComplete()
        }
            .subscribeOn(schedulers.io)
            .onErrorComplete()

    /**
     * A DAO failure yields an empty list instead of an error.
     */
    private fun getSearchHistory(query: String): Maybe<List<SearchHistoryRecommendedItem>> =
        Maybe.create<List<SearchHistoryRecommendedItem>> { emitter ->
            // SQL LIKE pattern matching the query anywhere in the term
            searchHistoryDao.getLastBatchMatchingQuery("%$query%")
                .map { SearchHistoryRecommendedItem(it.searchTerm) }
                .let { emitter.safeOnSuccess(it) }
        }
            .onErrorReturn { emptyList() }

    /**
     * Requests up to ten keywords for the query, passing the cookie id, site language and platform
     * as context. A null reply, or a reply whose recommendation id lacks the scenario id, becomes
     * an empty Maybe. Any error becomes an empty list.
     */
    private fun getGravityRecommendations(query: String): Maybe<List<GravityRecommendedItem>> =
        Single.just(
            arrayOf(
                GravityNameValue("query", query),
                GravityNameValue("cookieId", uniqueIdentifier),
                GravityNameValue("site", languageManager.language),
                GravityNameValue("platform", "android")
            )
        ).map {
            GravityRecommendationContext().apply {
                scenarioId = KEYWORD_SCENARIO_ID
                numberLimit = GRAVITY_RECOMMENDATION_COUNT
                resultNameValues = arrayOf("value")
                nameValues = it
            }
        }.flatMapMaybe {
            // This is a blocking call that runs on the subscribing thread, which
            // getRecommendationsForQuery moves onto io.
            gravityClient.getItemRecommendation(publicAccountId, uniqueIdentifier, it)
                ?.let { recommendation -> Maybe.just(recommendation) }
                ?: Maybe.empty<GravityItemRecommendation>()
        }
            .filter { it.recommendationId.contains(KEYWORD_SCENARIO_ID) }
            .map { it.toRecommendedItems(configResources) }
            .onErrorReturn { emptyList() }

    /**
     * subscribeOn puts the blocking addEvents call on io. Its result is dropped by ignoreElement,
     * and errors become completion.
     */
    private fun sendEvent(event: GravityEvent) =
        Single.just(event)
            .subscribeOn(schedulers.io)
            .map { arrayOf(it) }
            .map {
                try {
                    gravityClient.addEvents(it, true)
                } catch (e: NoClassDefFoundError) {
                    // RxJava treats LinkageError, NoClassDefFoundError included, as fatal and
                    // rethrows it instead of passing it to onError, so onErrorComplete would not
                    // absorb it. It is caught and logged here instead.
                    logger.warn("Error while adding gravity event", e)
                }
            }
            .ignoreElement()
            .onErrorComplete()

    /**
     * Both parameters are optional. The search event has no item, and a null type leaves eventType
     * unset.
     */
    private fun createEvent(itemId: String? = null, type: ReportType? = null) =
        GravityEvent().apply {
            userId = publicAccountId
            cookieId = uniqueIdentifier
            this.itemId = itemId
            // A fresh one-element array, which reportSearchAd extends with its own name values.
            nameValues = arrayOf(GravityNameValue("site", languageManager.language))
            type?.let { eventType = type.getName() }
        }

    companion object {
        /**
         * Sent as the scenario, and also required inside the returned recommendation id for the
         * reply to be used.
         */
        private const val KEYWORD_SCENARIO_ID = "ANDROID_SEARCH_KEYWORD"
        private const val GRAVITY_RECOMMENDATION_COUNT = 10
    }
}
