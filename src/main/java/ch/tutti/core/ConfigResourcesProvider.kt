/*
 * Supplies the drawable icons and display names that ConfigResources asks for, for Swiss regions
 * and listing categories. Icons come from fixed when tables. Names are looked up on each call in
 * the injected category and region repositories, using IDs built from each entry's id via
 * toString. When a lookup finds nothing, the names fall back to the localized "whole country" or
 * "all categories" strings from the context.
 */
package ch.tutti.core

import android.content.Context

import ch.tutti.R
import ch.tutti.api.models.forms.PullDownDto
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.region.Region
import ch.tutti.core.data.categories.CategoriesRepository
import ch.tutti.core.data.regions.RegionsRepository
import ch.tutti.data.config.ConfigResources
import ch.tutti.data.model.categories.CategoryID
import ch.tutti.data.model.regions.RegionID

class ConfigResourcesProvider(
    private val context: Context,
    private val categoriesRepository: CategoriesRepository,
    private val regionsRepository: RegionsRepository,
) : ConfigResources {

    /**
     * This when is an expression with no else branch, so the compiler requires a branch for every
     * Region case. Adding a Region means adding an icon here.
     */
    override fun getRegionIcon(region: Region): Int {
        return when (region) {
            Region.AARGAU -> R.drawable.ic_canton_aargau
            Region.APPENZELL -> R.drawable.ic_canton_appenzell
            Region.BASEL -> R.drawable.ic_canton_basel
            Region.BERN -> R.drawable.ic_canton_bern
            Region.FRIBOURG -> R.drawable.ic_canton_fribourg
            Region.GENEVA -> R.drawable.ic_canton_geneva
            Region.GLARUS -> R.drawable.ic_canton_glarus
            Region.GRAUBUNDEN -> R.drawable.ic_canton_graubunden
            Region.JURA -> R.drawable.ic_canton_jura
            Region.LUZERN -> R.drawable.ic_canton_luzern
            Region.NEUCHATEL -> R.drawable.ic_canton_neuchatel
            Region.NIEDOBWALDEN -> R.drawable.ic_canton_niedobwalden
            Region.SCHAFFHAUSEN -> R.drawable.ic_canton_schaffhausen
            Region.SCHWYZ -> R.drawable.ic_canton_schwyz
            Region.SOLOTHURN -> R.drawable.ic_canton_solothurn
            Region.ST_GALLEN -> R.drawable.ic_canton_stgallen
            Region.THURGAU -> R.drawable.ic_canton_thurgau
            Region.TESSIN -> R.drawable.ic_canton_tessin
            Region.URI -> R.drawable.ic_canton_uri
            Region.VAUD -> R.drawable.ic_canton_vaud
            Region.VALAIS -> R.drawable.ic_canton_valais
            Region.ZUG -> R.drawable.ic_canton_zug
            Region.ZURICH -> R.drawable.ic_canton_zurich
            Region.LIECHTENSTEIN -> R.drawable.ic_canton_liechtenstein
            Region.CH -> R.drawable.ic_canton_switzerland
        }
    }

    /**
     * Both a null category and any category not listed fall through to the generic all-categories
     * icon.
     */
    override fun getCategoryIcon(category: Category?): Int {
        return when (category) {
            Category.ANTIQUE -> R.drawable.ic_category_antiquitaten
            Category.BABY -> R.drawable.ic_category_baby
            Category.BOOK -> R.drawable.ic_category_buecher
            Category.OFFICE -> R.drawable.ic_category_buro
            Category.COMPUTER -> R.drawable.ic_category_computer
            Category.VEHICLE -> R.drawable.ic_category_fahrzeuge
            Category.MOVIE -> R.drawable.ic_category_filme
            Category.PHOTO -> R.drawable.ic_category_foto
            Category.GARDEN -> R.drawable.ic_category_garten
            Category.HOUSEHOLD -> R.drawable.ic_category_haushalt
            Category.REAL_ESTATE -> R.drawable.ic_category_immobilien
            Category.CLOTHING -> R.drawable.ic_category_kleidung
            Category.MUSIC -> R.drawable.ic_category_musik
            Category.COLLECTIBLE -> R.drawable.ic_category_sammeln
            Category.TOY -> R.drawable.ic_category_spielzeuge
            Category.SPORT -> R.drawable.ic_category_sport
            Category.OPPORTUNITY -> R.drawable.ic_category_stellen
            Category.SERVICES -> R.drawable.ic_category_services
            Category.TELEPHONE -> R.drawable.ic_category_telefon
            Category.TICKET -> R.drawable.ic_category_tickets
            Category.ANIMAL -> R.drawable.ic_category_tiere
            Category.TV -> R.drawable.ic_category_tv
            Category.MISCELLANEOUS -> R.drawable.ic_category_sonstiges
            else -> R.drawable.ic_category_all
        }
    }

    override fun getRegionName(region: Region): String {
        // The region's id is converted to a string to build the RegionID key. If the lookup yields
        // nothing, the whole-country text is used.
        return regionsRepository.regions.get(RegionID(region.id.toString()))?.label
            ?: getWholeCountry()
    }

    override fun getCategoryName(category: Category?, subcategoryId: String?): String {
        // Resolution order: find the category, then its child whose value equals subcategoryId,
        // then the category's own label. For example, a found category whose children do not
        // include "x" returns the parent label. A null category, or one absent from the
        // repository, yields the all-categories text.
        return category?.let { category ->
            categoriesRepository.categories.get(CategoryID(category.id.toString()))?.let {
                it.children?.firstOrNull { child ->
                    child.value == subcategoryId
                }?.label ?: it.label
            }
        } ?: getAllCategories()
    }

    override fun getSubCategoryName(subcategoryId: String?): String {
        if (subcategoryId == null) return getAllCategories()

        // The subcategory id is used directly as a key in the top-level categories map. Children
        // are not searched here, unlike getCategoryName.
        val subcategory = categoriesRepository.categories[CategoryID(subcategoryId)]
        return subcategory?.label ?: getAllCategories()
    }

    /**
     * Reads the string through the context, so the text follows that context's locale resources.
     */
    private fun getWholeCountry(): String {
        return context.getString(R.string.whole_country)
    }

    private fun getAllCategories(): String {
        return context.getString(R.string.all_categories)
    }
}
