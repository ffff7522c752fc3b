/*
 * Builds a map from form field keys to starting values, prefilled from the current user's profile.
 * Each key begins as an empty string and items with a null key are dropped. Three passes then run
 * in order: image is renamed to image_list, profile values fill matching keys, and
 * external_link_button is removed. With no profile loaded the result is empty.
 */
package ch.tutti.common_domain.usecases.profile

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.profile.Profile

class MapFormInputItemsIntoValuesMap(
    private val getCurrentUserProfile: GetCurrentUserProfile,
) {

    operator fun invoke(formItems: List<FormItem>): Map<String, String> {
        val userProfile = getCurrentUserProfile.profile()
        return if (userProfile != null) {
            // associate keeps one entry per duplicate key, and a null key still survives here
            // until the next step filters it out.
            formItems.associate {
                it.key to ""
            }.mapNotNull { (key, value) -> key?.let { it to value } }
                .toMap()
                .adjustImageEntryIfNeeded()
                .adjustProfileEntryIfNeeded(userProfile)
                .removeCustomHardcodedValuesIfNeeded()
        } else {
            emptyMap()
        }
    }

    private fun Map<String, String>.adjustImageEntryIfNeeded(): Map<String, String> {
        return this.toMutableMap()
            .also {
                if (it.containsKey("image")) {
                    it.remove("image")
                    it["image_list"] = ""
                }
            }
    }

    /**
     * Only keys already present are overwritten, so profile values never add fields, and
     * image_list is matched after the rename.
     */
    private fun Map<String, String>.adjustProfileEntryIfNeeded(profile: Profile): Map<String, String> =
        this.toMutableMap()
            .also { map ->
                val profileValues = profile.inputFieldValues
                map.putAll(
                    profileValues
                        .filter {
                            map.keys.contains(it.key)
                        },
                )
            }

    private fun Map<String, String>.removeCustomHardcodedValuesIfNeeded(): Map<String, String> =
        this.toMutableMap()
            .also { map ->
                map.remove("external_link_button")
            }
}
