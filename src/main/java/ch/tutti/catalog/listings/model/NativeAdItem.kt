/*
 * Describes a native ad row from an AdRequest and ad unit id, always tagged with the NATIVE
 * placement type.
 */
package ch.tutti.catalog.listings.model

import ch.tutti.data.model.banner.DfpPlacement
import com.google.android.gms.ads.AdRequest

internal data class NativeAdItem(
    val adRequest: AdRequest,
    val adUnitId: String,
) : CatalogListItemAd(
    type = DfpPlacement.Type.NATIVE,
)
