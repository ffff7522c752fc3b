/*
 * Draws the edit-profile top bar inside the caller's row as a column with a back button above the
 * screen title. The back button only forwards a NavigateBack event through onViewEvent, so
 * whatever handles events does the navigation.
 */
package ch.tutti.edit_profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme

@Composable
@Suppress("ktlint:standard:function-naming")
internal fun RowScope.EditProfileAppBarContent(onViewEvent: (EditProfileEvent) -> Unit) {
    Column {
        // The back button sits in its own top-aligned row, which keeps it on a line above the
        // title.
        Row(verticalAlignment = Alignment.Top) {
            IconButton(
                onClick = { onViewEvent(EditProfileEvent.NavigateBack) },
                modifier = Modifier.testTag("edit_profile_back_button"),
            ) {
                Icon(painter = painterResource(id = R.drawable.ic_chevron_left), contentDescription = null)
            }
        }
        Row(verticalAlignment = Alignment.Top) {
            // weight(1f) resolves against the inner Row's scope rather than the receiver RowScope,
            // so the title fills the rest of its own row.
            Text(
                text = stringResource(id = R.string.accounts_my_profile),
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(
                            start = ProductTheme.dimensions.TWO_GRID_UNIT,
                            bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                            end = 0.dp,
                            top = 0.dp,
                        ),
                style = ProductTheme.typography.h2,
            )
        }
    }
}
