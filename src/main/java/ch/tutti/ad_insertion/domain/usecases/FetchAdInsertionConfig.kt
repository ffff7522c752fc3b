/*
 * Builds the ad insertion form by fetching item configs and form groupings, then mapping each
 * grouping to the items its ids name. Failures from the item fetch go through the authentication
 * error handler first. When the subscription plan does not include listing URLs, an external link
 * button is added to the item list. If either part is missing, the result is a failure carrying
 * the item error, else the groupings error, else a generic exception.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.GetFormsGroupings
import ch.tutti.core.extensions.contains
import ch.tutti.core.extensions.mapOnFailure

class FetchAdInsertionConfig(
    private val adInsertionRepository: AdInsertionRepository,
    private val getFormsGroupings: GetFormsGroupings,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
    private val subscriptionRepository: SubscriptionRepository,
) {
    suspend operator fun invoke(): Result<Map<FormsGroupInfo, List<FormItem.FormInputItem>>> {
        val getItemConfigResult = adInsertionRepository.fetchConfig()
            .mapOnFailure { authenticationErrorHandler.handle(it) }
        val itemList = getItemConfigResult.getOrNull()?.withSubscriptionSpecificItems()

        // Groupings are fetched even when the item fetch failed, so the fallback below can report
        // either error.
        val formConfigResult = getFormsGroupings()
        val adInsertionSpecs = formConfigResult.getOrNull()?.adInsertionInfoSpecs

        return if (itemList != null && adInsertionSpecs != null) {
            // Ids with no matching item key are dropped, and the other items keep id order: ids
            // [a, x, b] with no x item give [a, b].
            val map = adInsertionSpecs
                .associate {
                    // A missing label localisation gets an empty placeholder, and a missing push
                    // flag counts as false.
                    FormsGroupInfo(
                        groupId = it.groupId,
                        localisations = it.labelLocalisations ?: FormsGroupingLabelLocalisations("", "", ""),
                        isPush = it.isPush ?: false,
                    ) to it.ids
                }
                .mapValues { (_, values) -> values.mapNotNull { value -> itemList.find { item -> item.key == value } } }
            Result.success(map)
        } else {
            val error = getItemConfigResult.exceptionOrNull()
                ?: formConfigResult.exceptionOrNull()
                ?: Exception("Error fetching ad insertion forms config")
            Result.failure(error)
        }
    }

    private fun List<FormItem.FormInputItem>.withSubscriptionSpecificItems(): List<FormItem.FormInputItem> {
        val mutableItems = this.toMutableList()
        // A null subscription, plan or features counts as not including a listing URL.
        val subscription = subscriptionRepository.subscription
        val includesListingUrl = subscription?.plan?.features?.includesListingUrl ?: false
        val index = mutableItems.indexOfFirst { it.key == "body" }
        // Without a listing URL in the plan, an external link button is placed at the body field's position
        if (!includesListingUrl && !mutableItems.contains { it.key == "external_url" }) {
            // Inserting at body's index shifts body down by one, so the button sits just before
            // it.
            mutableItems.add(index, EXTERNAL_LINK_URL)
        }
        return mutableItems
    }

    private companion object {
        val EXTERNAL_LINK_URL = FormItem.FormInputItem.ExternalLinkButton(key = "external_link_button", null)
    }
}
