/*
 * Maps listing categories and Swiss regions to the drawable resource IDs used as their icons,
 * implementing ResourcesRepository. Each method is a single stateless when lookup. Any value
 * without its own branch falls back to a generic icon instead of failing.
 */
package ch.tutti.core.resources

import androidx.annotation.DrawableRes
import ch.tutti.R
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.region.Region
import ch.tutti.data.repository.resources.ResourcesRepository

/**
 * Holds no fields, so each result depends only on the argument passed in.
 */
internal class ResourcesDataSource : ResourcesRepository {

    /**
     * Returns the category icon. For example, Category.BOOK gives R.drawable.ic_category_buecher,
     * while a category with no branch below gets R.drawable.ic_category_all.
     */
    @DrawableRes
    override fun getDrawableId(category: Category) = when (category) {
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
        // Any Category value not matched above, including ones added later, reaches the else
        // branch. The compiler will not flag a missing branch, because else already makes the when
        // exhaustive.
        Category.MISCELLANEOUS -> R.drawable.ic_category_sonstiges
        else -> R.drawable.ic_category_all
    }

    /**
     * Returns the region icon. For example, Region.ZURICH gives R.drawable.ic_canton_zurich, and
     * any region without a branch gets R.drawable.ic_canton_switzerland.
     */
    @DrawableRes
    override fun getDrawableId(region: Region) = when (region) {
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
        // Liechtenstein has its own icon. Every Region value not matched up to here falls to the
        // Switzerland icon in the else branch.
        Region.LIECHTENSTEIN -> R.drawable.ic_canton_liechtenstein
        else -> R.drawable.ic_canton_switzerland
    }
}
