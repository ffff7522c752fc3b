/*
 * Draws the ad insertion app bar action area as a column with a close icon button on the first row
 * and a heading text below it. The only interaction is a tap on the close button. That tap is sent
 * as a CloseScreenClicked event through onViewEvent, so the caller decides what closing the screen
 * means.
 */
package ch.tutti.ad_insertion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import ch.tutti.ad_insertion.R
import ch.tutti.common.ui.compose.theme.ProductTheme

@Composable
internal fun RowScope.AdInsertionAppBarActions(onViewEvent: (AdInsertionEvent) -> Unit) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The test tag gives UI tests a fixed handle for finding and clicking the close
            // button.
            IconButton(onClick = { onViewEvent(AdInsertionEvent.CloseScreenClicked) }, modifier = Modifier.testTag("ad_insertion_close_button")) {
                Icon(Icons.Filled.Close, contentDescription = "")
            }
        }
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(R.string.action_insert_listing),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = ProductTheme.dimensions.TWO_GRID_UNIT, bottom = ProductTheme.dimensions.TWO_GRID_UNIT),
                style = ProductTheme.typography.h2,
            )
        }
    }
}
