package ch.tutti.profile.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.extensions.shimmer
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * Placeholder blocks in the place of the header and the cards while the account loads.
 */
@Composable
fun ProfileShimmer() {
    Column {
        listOf(120.dp, 64.dp, 160.dp, 200.dp).forEach { height ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .shimmer(true),
            )
            Spacer(modifier = Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
        }
    }
}
