/*
 * Draws a one-dp-wide vertical line from the material Divider, stretched to the full height its
 * parent allows.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun VerticalDivider() {
    Divider(
        modifier = Modifier
            .width(1.dp)
            .fillMaxHeight()
    )
}
