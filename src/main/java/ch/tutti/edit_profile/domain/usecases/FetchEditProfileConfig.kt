/*
 * Builds the grouped edit-profile form. It fetches the server form items and adds logo, URL or
 * banner items based on the current subscription plan. It then fetches group specs and sorts the
 * items into those groups. Both fetches run one after the other on every call, and the result
 * fails if either of them fails. Each group is keyed by a FormsGroupInfo and lists its items in
 * the order of the spec's ids.
 */
package ch.tutti.edit_profile.domain.usecases

import ch.tutti.common_domain.entities.FormsGroupInfo
import ch.tutti.common_domain.entities.FormsGroupingLabelLocalisations
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.GetFormsGroupings
import ch.tutti.edit_profile.domain.repository.EditProfileRepository

class FetchEditProfileConfig(
    private val editProfileRepository: EditProfileRepository,
    private val getFormsGroupings: GetFormsGroupings,
    private val subscriptionRepository: SubscriptionRepository
) {
    /**
     * These items are added locally rather than fetched, so their keys must appear among a spec's
     * ids or they are dropped during grouping.
     */
    private companion object {
        private val WEBSITE_URL_TEXT_INPUT = FormItem.FormInputItem.TextInput(
            key = "url",
            placeholder = "Website URL",
            hint = null
        )
        private val IMAGE_SELECT_INPUT = FormItem.FormInputItem.ImageSelect(
            key = "logo",
            placeholder = "Logo"
        )
        private val PRO_FEATURES_BANNER = FormItem.FormInputItem.ProFeaturesBanner(
            key = "pro_features_banner",
            placeholder = null
        )
    }

    suspend operator fun invoke(): Result<Map<FormsGroupInfo, List<FormItem>>> {
        val forms = editProfileRepository.fetchConfig().map { withSubscriptionSpecificItems(it) }
        val formsGroupings = getFormsGroupings()
        // If both fetches failed, the exception from the forms fetch is reported rather than the
        // one from the groupings fetch.
        return if (forms.isSuccess && formsGroupings.isSuccess) {
            val formsGroupingsValue = formsGroupings.getOrNull()
            val formsValue = forms.getOrNull()
            val groupingsSpecs = formsGroupingsValue?.editProfileInfoSpecs
            // A successful groupings fetch that has no editProfileInfoSpecs still fails, with the
            // generic exception, because neither Result holds one.
            if (formsValue != null && groupingsSpecs != null) {
                // Missing localisations become three empty strings, and a missing isPush becomes
                // false. If two specs produce equal keys, associate keeps the ids of the later
                // spec.
                val groupingsInfo = groupingsSpecs.associate { spec ->
                    FormsGroupInfo(
                        groupId = spec.groupId,
                        localisations = spec.labelLocalisations
                            ?: FormsGroupingLabelLocalisations("", "", ""),
                        isPush = spec.isPush ?: false,
                        icon = spec.icon
                    ) to spec.ids
                }
                // Each id is resolved to the first item with that key, and unknown ids are
                // skipped. Example: ids [logo, url] with only the logo item present give a
                // one-item group, while ids [url] alone leave an empty group that is removed.
                val groupings = groupingsInfo.mapValues { entry -> entry.value.mapNotNull { key -> formsValue.find { formItem -> formItem.key == key } } }.filterValues { it.isNotEmpty() }
                Result.success(
                    groupings
                )
            } else Result.failure(
                forms.exceptionOrNull() ?: formsGroupings.exceptionOrNull()
                ?: Exception("Error fetching edit profile forms config")
            )
        } else Result.failure(
            forms.exceptionOrNull() ?: formsGroupings.exceptionOrNull()
            ?: Exception("Error fetching edit profile forms config")
        )
    }

    /**
     * toMutableList copies the fetched list, so the repository's list stays unchanged.
     */
    private fun withSubscriptionSpecificItems(items: List<FormItem.FormInputItem>) =
        items.toMutableList().apply {
            // A missing subscription, plan or features object all read as null here.
            val features = subscriptionRepository.subscription?.plan?.features
            // Example: with includesLogo true and includesUrl false, only the image select is
            // added; with null features, only the banner is added.
            if (features?.includesLogo == true) {
                add(IMAGE_SELECT_INPUT)
            }
            if (features?.includesUrl == true) {
                add(WEBSITE_URL_TEXT_INPUT)
            }
            // Without logo or URL features the pro banner is shown instead
            if (features == null || !features.includesLogo && !features.includesUrl) {
                add(PRO_FEATURES_BANNER)
            }
        }
}
