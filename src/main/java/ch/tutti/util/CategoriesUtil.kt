package ch.tutti.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ch.tutti.R
import ch.tutti.api.models.forms.PullDownState
import ch.tutti.api.models.forms.PullDownStateDto
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.data.config.ConfigResources
import org.koin.java.KoinJavaComponent

/**
 * Category ids are numeric, a main category a thousand (1000, 2000, ...) and its subcategories
 * below the next thousand (1010, 1020 under 1000).
 */
object CategoriesUtil {

    /** The main category of [categoryId]; a main category is its own parent. */
    @JvmStatic
    fun getCategoryParentId(categoryId: String): String =
        categoryId.toLongOrNull()?.let { (it / 1000 * 1000).toString() } ?: categoryId

    /** The most specific category a category state chain names (the subcategory when chosen). */
    @JvmStatic
    fun getCategoryAsOneValue(state: PullDownStateDto?): String? {
        var current = state
        while (current?.next?.value != null) current = current.next
        return current?.value
    }

    /**
     * The call to action of the promote screen for [ad], by its legacy ad type: a sale ("s") sells
     * faster, a rental ("h" let, "u" rent) rents faster, anything else is promoted.
     */
    @JvmStatic
    @StringRes
    fun getCorrectPromoteText(ad: CatalogItem.ListingItem): Int = when (ad.legacyItemFields?.type) {
        "s" -> R.string.sell_faster
        "h", "u" -> R.string.rent_faster
        else -> R.string.promote
    }

    /** The icon of a category pull-down value (a category's id), as the app's ConfigResources draws it. */
    @JvmStatic
    @DrawableRes
    fun getIconForCategory(value: String?): Int = KoinJavaComponent.get<ConfigResources>(ConfigResources::class.java)
        .getCategoryIcon(Category.values().firstOrNull { it.id.toString() == value })

    /** Whether [resId] is the all-categories icon that getIconForCategory gives an unknown category. */
    @JvmStatic
    fun isIconTheDefault(@DrawableRes resId: Int): Boolean = resId == R.drawable.ic_category_all

    /** The name of a category or subcategory id, as the app's ConfigResources labels it. */
    @JvmStatic
    fun getCategoryName(categoryId: String): String? = getCategoryParentId(categoryId).let { parentId ->
        KoinJavaComponent.get<ConfigResources>(ConfigResources::class.java)
            .getCategoryName(Category.values().firstOrNull { it.id.toString() == parentId }, categoryId.takeIf { it != parentId })
    }

    /** The category and subcategory values of a category pull-down state (null when not chosen). */
    @JvmStatic
    fun getCategoryValues(state: PullDownState?): Pair<String?, String?> = state?.value to state?.next?.value
}
