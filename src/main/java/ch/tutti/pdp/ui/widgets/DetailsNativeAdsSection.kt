/*
 * Shows a "sponsored" header followed by two optional lists of native ads. The ads are drawn full
 * width, with the first list above the second. A divider is emitted ahead of the block.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ch.tutti.advertising.ad.NativeAd
import ch.tutti.advertising.compose.Ad
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

/**
 * Displays native ads for the Details Screen.
 */
@Composable
fun DetailsNativeAdsSection(
    firstAds: List<NativeAd>?,
    secondAds: List<NativeAd>?,
    modifier: Modifier = Modifier
) {
    // The divider is emitted outside the Column, so the modifier and vertical padding do not apply
    // to it. It lands as a sibling in whatever layout calls this function.
    DetailsSectionDivider()

    Column(
        modifier = modifier
            .padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is always drawn, even when both lists are null or empty.
        Text(
            text = stringResource(R.string.sponsored_links),
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
            style = ProductTheme.typography.body1.copy(
                color = AtomColors.System.textSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal
            )
        )

        Spacer(modifier = Modifier.height(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT))
        // A null list is skipped without error. Ads follow one another with no spacing between
        // them. For example, two first ads and one second ad give three stacked rows under the
        // header.
        firstAds?.forEach { ad ->
            Ad(
                modifier = Modifier.fillMaxWidth(),
                displayableAd = ad
            )
        }

        secondAds?.forEach { ad ->
            Ad(
                modifier = Modifier.fillMaxWidth(),
                displayableAd = ad
            )
        }
    }
}
