/*
 * Renders an item description that starts collapsed to four lines and can be expanded. The full
 * text is first measured off screen at the width available inside the padded box to get its real
 * line count. The visible Text is capped at four lines with an ellipsis until the saved expanded
 * flag is set. A "show more" link appears only when the measured count exceeds four and the text
 * is still collapsed, and the surrounding column animates its height change.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.sp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

@Composable
fun DetailsDescriptionSection(description: String, modifier: Modifier = Modifier) {
    // The divider sits outside the box as a sibling in the caller's layout, so the modifier
    // parameter pads only the box and not the divider.
    DetailsSectionDivider()
    // Inside this box maxWidth is the width left after the padding, which is the same width the
    // visible Text gets, so the measured and rendered line breaks agree.
    BoxWithConstraints(modifier = modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT)) {
        Column(modifier = Modifier.animateContentSize(animationSpec = tween(200))) {
            val textStyle =
                ProductTheme.typography.body1.copy(
                    color = AtomColors.System.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                )
            // This count comes from measuring the whole text with no line cap. The rendered Text
            // is capped at four lines, so it could not show whether anything was cut off.
            val lineCount by this@BoxWithConstraints.rememberDescriptionLineCount(description, textStyle)
            // rememberSaveable keeps the expanded state across configuration changes and activity
            // recreation.
            var showingMore by rememberSaveable { mutableStateOf(false) }
            Text(
                text = description,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("pdp_item_description"),
                overflow = TextOverflow.Ellipsis,
                maxLines = if (showingMore) Int.MAX_VALUE else 4,
                style = textStyle,
            )
            // Example: a description that measures 6 lines shows 4 lines and the link. After a
            // tap, maxLines becomes Int.MAX_VALUE, the link leaves the composition and the column
            // animates to full height. Exactly 4 lines shows no link.
            if (lineCount > 4 && !showingMore) {
                Spacer(Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
                val showMoreText = stringResource(R.string.details_show_more)
                val showMoreStyle =
                    ProductTheme.typography.body2.copy(
                        color = AtomColors.Shades.base50,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                Text(
                    text = showMoreText,
                    modifier = Modifier.clickable { showingMore = !showingMore },
                    textAlign = TextAlign.Center,
                    style = showMoreStyle,
                )
            }
        }
    }
}

/**
 * Converts the box's maxWidth to pixels and measures the text with a TextMeasurer under that width
 * constraint, returning the resulting line count as state.
 */
@Composable
private fun BoxWithConstraintsScope.rememberDescriptionLineCount(
    description: String,
    textStyle: TextStyle,
): State<Int> {
    val localDensity = LocalDensity.current
    val widthPx = remember(maxWidth) { with(localDensity) { maxWidth.roundToPx() } }
    val textMeasurer = rememberTextMeasurer()
    // The measurement is redone only when the description or the pixel width changes.
    return remember(description, widthPx) {
        derivedStateOf {
            textMeasurer
                .measure(
                    text = description,
                    style = textStyle,
                    constraints = Constraints(maxWidth = widthPx),
                ).lineCount
        }
    }
}
