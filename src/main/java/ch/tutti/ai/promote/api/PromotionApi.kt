/*
 * Declares the two backend calls for promotion: fetching option costs for a category and posting a
 * new ad.
 */
package ch.tutti.ai.promote.api

import ch.tutti.ai.promote.model.PromotionOptions
import ch.tutti.api.models.ai.Newitem

import io.reactivex.Single

interface PromotionApi {

    fun getPromotionOptions(categoryId: String): Single<PromotionOptions>

    fun postNewAd(params: Map<String, String>): Single<Newitem>

}
