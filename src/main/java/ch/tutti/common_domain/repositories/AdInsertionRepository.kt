/*
 * Contract for creating and editing listings, where form configs describe the fields and string
 * maps carry their values. Image upload and rotation are separate calls. Every call suspends and
 * wraps its outcome in a Result. Form config can be fetched in general or per category, type and
 * optional sub-category, and promotion options are fetched per category id.
 */
package ch.tutti.common_domain.repositories

import android.net.Uri
import ch.tutti.common_domain.entities.adinsertion.ImageRotate
import ch.tutti.common_domain.entities.adinsertion.ImageUpload
import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.entities.forms.FormInputState
import ch.tutti.common_domain.entities.forms.FormItem
import ch.tutti.common_domain.entities.promote.PromotionOption

interface AdInsertionRepository {
    /**
     * Creation takes a commit flag alongside the fields, while updateListing identifies its target
     * by adId instead.
     */
    suspend fun createListing(fieldsMap: Map<String, String>, commit: Boolean): Result<NewItem>
    suspend fun updateListing(fieldsMap: Map<String, String>, adId: String): Result<NewItem>
    suspend fun uploadImage(imageUri: Uri, rotation: Int): Result<ImageUpload>
    suspend fun fetchConfig(): Result<List<FormItem.FormInputItem>>
    suspend fun fetchListingStates(adId: String): Result<List<FormInputState>>
    /**
     * Only subCategory may be null, and category and type are always required.
     */
    suspend fun fetchCategoryConfig(category: String, subCategory: String?, type: String): Result<List<FormItem.FormInputItem>>
    suspend fun fetchPromotionOptions(categoryId: String): Result<List<PromotionOption>>
    suspend fun rotateImage(imageUrl: String, rotation: Int): Result<ImageRotate>
}
