/*
 * Shows an item's location in a TextView as region and zip code separated by " - ", or the region
 * alone when the zip code is empty. It does this for both the domain listing item and the older
 * API Item.
 */
package ch.tutti.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ch.tutti.common_domain.entities.listing.CatalogItem;
import ch.tutti.common_domain.entities.listing.LegacyItemFields;
import ch.tutti.common_domain.entities.listing.LocationInfo;

import java.util.Objects;

/**
 * Do not add new functionality to this class.
 */
@Deprecated
public class ListingItemUtils {

    public static void setLocation(CatalogItem.ListingItem item, TextView locationView) {
        final LegacyItemFields legacyItemFields = item.getLegacyItemFields();
        // A missing location hides the view. Missing legacy fields are not treated the same way:
        // requireNonNull throws NullPointerException.
        if (Objects.requireNonNull(legacyItemFields).getLocationInfo() == null) {
            locationView.setVisibility(View.GONE);
        } else {
            final LocationInfo location = item.getLegacyItemFields().getLocationInfo();
            final String zipCode = location.getPlz();
            final String postCity = location.getRegionName();
            // TextUtils.isEmpty is true for both null and "". For example, region Bern with plz
            // 3000 gives "Bern - 3000", and an empty plz gives "Bern".
            final String locationText = TextUtils.isEmpty(zipCode) ? postCity : postCity + " - " + zipCode;
            locationView.setText(locationText);
            locationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same for the legacy list screens' api Item, whose location is never null.
     */
    public static void setLocation(ch.tutti.api.models.shared.Item item, TextView locationView) {
        // The location info is used without a null check, so the view is always set visible.
        final ch.tutti.api.models.shared.LocationInfo location = item.getLocationInfo();
        final String zipCode = location.getPlz();
        final String postCity = location.getRegionName();
        locationView.setText(TextUtils.isEmpty(zipCode) ? postCity : postCity + " - " + zipCode);
        locationView.setVisibility(View.VISIBLE);
    }

}
