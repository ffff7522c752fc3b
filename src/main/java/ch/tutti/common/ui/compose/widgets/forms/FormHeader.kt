/*
 * Draws a form header: an optional drawable icon then a W600-weight title, vertically centred in
 * one row.
 */
package ch.tutti.common.ui.compose.widgets.forms

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import ch.tutti.common.ui.compose.theme.ProductTheme

@Composable
fun FormHeader(
    title: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null
) {
    // The caller's modifier is not applied here, so it styles only the title, not the whole row.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // With a null icon only the title is drawn, still carrying its start padding.
        icon?.let {
            Image(painterResource(id = it), contentDescription = "Header icon")
        }
        // Horizontal padding also spaces the title from the icon.
        Text(
            text = title,
            modifier = modifier.padding(
                horizontal = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT,
                vertical = ProductTheme.dimensions.ONE_GRID_UNIT
            ),
            style = ProductTheme.typography.h5.copy(fontWeight = FontWeight.W600)
        )
    }
}
