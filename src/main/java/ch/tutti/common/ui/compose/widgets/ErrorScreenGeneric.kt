/*
 * Renders a full-screen, centred error state: an image, a heading and a centred body line taken
 * from string resources, separated by fixed spacers. It takes no parameters, so every caller gets
 * the same content, with all sizing taken from the theme's grid dimensions.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * Preview lambda that composes the screen in its only, argument-free form.
 */
private val errorScreenGenericPreview: @Composable () -> Unit =
    {
        ErrorScreenGeneric()
    }

@Composable
fun ErrorScreenGeneric() {
    // Fills all available space and centres the stack on both axes; only horizontal padding is
    // applied, so the vertical position comes from Arrangement.Center alone.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT, vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT))
        // The null content description makes accessibility services skip the image and rely on the
        // two text lines.
        Image(
            painter = painterResource(id = R.drawable.ic_ad_not_found),
            contentDescription = null
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        Text(
            text = stringResource(id = R.string.something_went_wrong),
            style = ProductTheme.typography.h2
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        // Center alignment matters for this line because it may wrap; the heading above sets no
        // textAlign.
        Text(
            text = stringResource(id = R.string.please_try_again),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1
        )

        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}
