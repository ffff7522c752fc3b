/*
 * Passes the category, optional subcategory and type straight to the ad-insertion repository and
 * returns its Result of form input items unchanged.
 */
package ch.tutti.common_domain.usecases.adinsertion

import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.repositories.AdInsertionRepository

class FetchAiCategoryConfig(private val adInsertionRepository: AdInsertionRepository) {
    suspend operator fun invoke(
        category: String,
        subcategory: String?,
        type: String,
    ): Result<List<FormItem.FormInputItem>> = adInsertionRepository.fetchCategoryConfig(category, subcategory, type)
}
