/*
 * Implements those texts by reading string resources through the given Context, so each call
 * resolves against that context's current locale and configuration.
 */
package ch.tutti.ai

import android.content.Context

import ch.tutti.R

class AdInsertedResourcesProvider(private val context: Context): AdInsertedResources {

    override fun adCreatedTitle(): String =
            context.getString(R.string.ad_posted)

    /**
     * Both arguments go to getString as format arguments in this order: promotionOption first,
     * then subject.
     */
    override fun adCreatedWithPromotionMessage(promotionOption: String, subject: String): String =
            context.getString(R.string.ad_posted_with_promotion, promotionOption, subject)

    override fun adEditedTitle(): String =
            context.getString(R.string.edit_confirmation_title)

    override fun adEditedMessage(): String =
            context.getString(R.string.edit_confirmation_body)

}
