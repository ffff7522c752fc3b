/*
 * Renders a tappable filter button: a rounded grey Row holding a tinted icon, a one-grid-unit gap
 * and a label, with the icon and label loaded from resource ids. Tapping anywhere in the row calls
 * onClick, and the button animates its size when the icon or label changes.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun ListingsFilterButton(
  @DrawableRes iconRes: Int,
  @StringRes textRes: Int,
  modifier: Modifier = Modifier,
  onClick: () -> Unit
) {
  // Modifier order matters here. clip comes before clickable, so the press ripple stays inside the
  // rounded corners. height and padding come after clickable, so the whole 40 dp button, padding
  // included, is the touch target. animateContentSize sits innermost, where it measures the icon
  // and label and animates to their new size.
  Row(
    modifier = modifier
      .background(AtomColors.Shades.base90, RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
      .clip(RoundedCornerShape(ProductTheme.dimensions.ONE_GRID_UNIT))
      .clickable { onClick() }
      .height(40.dp)
      .padding(
        horizontal = ProductTheme.dimensions.TWO_GRID_UNIT
      )
      .animateContentSize(),
    verticalAlignment = Alignment.CenterVertically
  ) {

    // With a null contentDescription, accessibility services read only the label Text next to the
    // icon.
    Icon(
      painter = painterResource(id = iconRes),
      contentDescription = null,
      tint = AtomColors.Shades.base50
    )

    // Only the Spacer's width matters in this Row; it puts a one-grid-unit gap between the icon
    // and the label.
    Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

    // Copying body1 keeps the theme's font settings and overrides only the color, so the text
    // matches the icon tint.
    Text(
      text = stringResource(id = textRes),
      style = ProductTheme.typography.body1.copy(
        color = AtomColors.Shades.base50
      )
    )

  }
}
