/*
 * Implements PromotionApi on top of TuttiApiNew. It sends GET and POST requests to JSON endpoints
 * and parses the responses into model classes.
 */
package ch.tutti.ai.promote.api

import ch.tutti.ai.promote.model.PromotionOptions
import ch.tutti.api.TuttiApiNew
import ch.tutti.api.models.ai.Newitem
import ch.tutti.util.InputFieldsUtils

import io.reactivex.Single

class PromotionApiImpl(private val api: TuttiApiNew) : PromotionApi {

    override fun getPromotionOptions(categoryId: String): Single<PromotionOptions> {
        // firstOrError makes a Single from the first emission. If the stream completes empty, it
        // fails with NoSuchElementException.
        return api.get("item/promote/costs.json", PromotionOptions::class.java)
                .param(InputFieldsUtils.TAG_CATEGORY, categoryId)
                .toObservable()
                .firstOrError()
    }

    override fun postNewAd(params: Map<String, String>): Single<Newitem> {
        return api.post("item/new.json", Newitem::class.java).param(params).toObservable().firstOrError()
    }

}
