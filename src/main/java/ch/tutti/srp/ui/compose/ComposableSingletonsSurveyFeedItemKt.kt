/*
 * Keeps two shared composable lambdas for the survey item. One draws the call-to-action label
 * inside a row, and the other renders a full-width SurveyFeedItem with an empty survey click
 * handler.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.srp.R

object `ComposableSingletons$SurveyFeedItemKt` {
  @JvmField
  internal var `lambda-1`: @Composable RowScope.() -> Unit =
      @Composable {
    var modifier: Modifier = Modifier
    var stringResId: Int = R.string.survey_cta
    var buttonStyle: TextStyle = ProductTheme.typography.button
    // The label is padded one and a half grid units horizontally and a quarter grid unit
    // vertically, drawn in the surface color. It uses a bold copy of the theme button style, which
    // leaves the shared style unchanged.
    Text(text = stringResource(resId = stringResId), modifier = modifier.padding(horizontal =
        ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT, vertical =
        ProductTheme.dimensions.QUARTER_GRID_UNIT), color = ProductTheme.colors.surface, style =
        buttonStyle.copy(fontWeight = FontWeight.Bold))
  }

  @JvmField
  internal var `lambda-2`: @Composable () -> Unit = @Composable {
    SurveyFeedItem(modifier = Modifier.fillMaxWidth(), onSurveyClick = {
    })
  }
}
