/*
 * Draws a flat top bar: a rectangular Surface supplies the background, content color and
 * elevation, and the caller's content is laid out in a full-width horizontal Row inside it.
 * Children inherit the Surface's content color at medium alpha unless they set their own.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * The defaults come from the product theme and Material's app bar defaults. contentColor is
 * derived from color, so passing only a custom color can still yield a matching content color when
 * that color is one of the theme's.
 */
@Composable
fun LargeAppBar(
  modifier: Modifier = Modifier,
  color: Color = ProductTheme.colors.primarySurface,
  contentColor: Color = contentColorFor(color),
  elevation: Dp = AppBarDefaults.TopAppBarElevation,
  contentPadding: PaddingValues = AppBarDefaults.ContentPadding,
  content: @Composable RowScope.() -> Unit
) {
  // RectangleShape gives square corners, so the elevation shadow runs along straight edges.
  Surface(
    modifier = modifier,
    shape = RectangleShape,
    color = color,
    contentColor = contentColor,
    elevation = elevation
  ) {
    // Medium content alpha dims Material Text and Icon children that read LocalContentAlpha,
    // without the caller setting colors.
    CompositionLocalProvider(
      LocalContentAlpha provides ContentAlpha.medium
    ) {
      // The caller's modifier is applied to the Surface, not here. This Row always spans the full
      // width and insets children by contentPadding. It wraps its height to the children, centers
      // them vertically and packs them from the start edge.
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(contentPadding)
          .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content
      )
    }
  }
}
