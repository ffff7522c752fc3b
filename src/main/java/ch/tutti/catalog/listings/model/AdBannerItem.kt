/*
 * Describes an Ad Manager banner row from a built request and ad unit id, and passes its placement
 * type to CatalogListItemAd.
 */
package ch.tutti.catalog.listings.model

import ch.tutti.data.model.banner.DfpPlacement
import com.google.android.gms.ads.admanager.AdManagerAdRequest

internal data class AdBannerItem(
    val adRequest: AdManagerAdRequest,
    val adUnitId: String,
    private val bannerType: DfpPlacement.Type,
) : CatalogListItemAd(
    type = bannerType,
)
