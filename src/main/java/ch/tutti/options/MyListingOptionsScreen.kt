/*
 * Draws a sheet of three actions for a listing (edit, pause and delete) and turns each tap into a
 * MyListingOptionsEvent passed to the caller's onViewEvent callback. MyListingOptionsScreen builds
 * a rounded column with a drag handle, the option rows and a bottom spacer. It delegates each row
 * to AdOption, which draws a clickable icon and label. No state is kept here, and the caller
 * decides what every event does.
 */
package ch.tutti.options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.my_listings.R
import ch.tutti.my_listings.options.MyListingOptionsEvent
import ch.tutti.my_listings.options.MyListingOptionsScreenState

@Composable
fun MyListingOptionsScreen(
    screenState: MyListingOptionsScreenState,
    onViewEvent: (MyListingOptionsEvent) -> Unit,
) {
    // Clipping to the theme's large shape rounds the column's corners, so the children are drawn
    // within that rounded outline.
    Column(
        modifier = Modifier.clip(ProductTheme.shapes.large)
    ) {
        // Drag handle at the top of the sheet
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
                .size(
                    width = ProductTheme.dimensions.SIX_GRID_UNIT,
                    height = ProductTheme.dimensions.HALF_GRID_UNIT
                )
                .background(
                    color = AtomColors.Shades.greyscale85,
                    shape = RoundedCornerShape(ProductTheme.dimensions.HALF_GRID_UNIT)
                )
        )
        // Each row carries a test tag, so UI tests can find an option by tag instead of by
        // localized text.
        AdOption(
            text = R.string.ad_option_edit,
            icon = R.drawable.ic_edit,
            modifier = Modifier.testTag("my_listings_option_edit"),
            onClick = { onViewEvent(MyListingOptionsEvent.EditClicked) },
        )
        AdOption(
            text = R.string.ad_option_deactivate,
            icon = R.drawable.ic_pause_new,
            modifier = Modifier.testTag("my_listings_option_pause"),
            onClick = { onViewEvent(MyListingOptionsEvent.PauseClicked) },
        )
        // Only the delete row passes an error colour, which tints both its icon and label; the
        // other rows use the body1 text colour by default.
        AdOption(
            text = R.string.ad_option_delete,
            icon = R.drawable.ic_delete_new,
            modifier = Modifier.testTag("my_listings_option_delete"),
            onClick = { onViewEvent(MyListingOptionsEvent.DeleteClicked) },
            color = AtomColors.System.errorMain
        )

        // This spacer leaves room below the last row before the sheet's lower edge.
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}

/**
 * Because it is declared on ColumnScope, it can only be called inside a Column, such as the one
 * above.
 */
@Composable
private fun ColumnScope.AdOption(
    @StringRes
    text: Int,
    @DrawableRes
    icon: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    color: Color = ProductTheme.typography.body1.color,
) {
    // The padding comes before fillMaxWidth and clickable, so the horizontal margin on each side
    // is not tappable. The caller's modifier comes first, so its test tag covers the whole row.
    Row(
        modifier = modifier
            .height(ProductTheme.dimensions.SIX_GRID_UNIT)
            .padding(horizontal = ProductTheme.dimensions.THREE_GRID_UNIT)
            .fillMaxWidth()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null content description, screen readers skip the icon and read only the label.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color
        )
        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        // Copying body1 with the given colour keeps the label the same hue as the icon tint.
        Text(
            text = stringResource(text),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1.copy(
                color = color
            )
        )
    }
}
