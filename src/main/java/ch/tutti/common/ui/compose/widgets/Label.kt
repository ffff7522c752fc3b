package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

enum class LabelSize(val maxLines: Int) {
    Large(maxLines = 1),
}

/**
 * One-line text label in the given style and colour; longer text ends in an ellipsis.
 */
@Composable
fun Label(
    modifier: Modifier = Modifier,
    text: String,
    size: LabelSize,
    textStyle: TextStyle,
    textColor: Color,
) {
    Text(
        text = text,
        modifier = modifier,
        style = textStyle.copy(color = textColor),
        maxLines = size.maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
