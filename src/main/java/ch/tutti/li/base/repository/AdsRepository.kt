/*
 * Declares how a listing of ads is loaded from remote or cache, and how its sort, filter and cache
 * are reset.
 */
package ch.tutti.li.base.repository

import ch.tutti.li.base.model.AdsResponse

import io.reactivex.Single

interface AdsRepository<T> {
    fun getAdsFromRemote(): Single<AdsResponse<T>>
    fun loadData(isRefreshEvent: Boolean): Single<AdsResponse<T>>
    fun changeSort(sortParamIndex: Int)
    fun resetFilter()
    fun resetCache()
}
