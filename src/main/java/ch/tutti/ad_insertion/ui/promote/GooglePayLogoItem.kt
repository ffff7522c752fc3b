/*
 * Google Pay logo row for a lazy list: a spacer three grid units in size, then the logo drawable
 * at full width with one grid unit of horizontal padding.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ch.tutti.ad_insertion.R
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * It is an extension on LazyItemScope, so it can only be called from inside a lazy list item
 * block.
 */
@Composable
internal fun LazyItemScope.GooglePayLogoItem() {
    Spacer(
        modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT)
    )
    // contentDescription is null, so accessibility services treat the logo as decorative.
    Image(
        painter = painterResource(id = R.drawable.ic_google_pay_logo_2020),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = ProductTheme.dimensions.ONE_GRID_UNIT,
            )
    )
}
