/*
 * Renders a full-screen notice that shows the title and description from ReportNoticeState and
 * passes user actions to the caller as ReportNoticeEvent values through onEvent. The top bar holds
 * a close button above the title. The body stacks a scrolling description under a report button
 * pinned to the bottom. The screen keeps no state of its own: it reads only title and description
 * and emits CloseClicked or ReportClicked, leaving navigation and reporting to whoever owns the
 * state.
 */
package ch.tutti.messaging.ui.report.notice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.FilledIconButton
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.messaging.R

/**
 * The modifier parameter is applied only to the body Box, not to the Scaffold or the top bar, so
 * callers can't resize the app bar through it.
 */
@Composable
fun ReportNoticeScreen(
    modifier: Modifier = Modifier,
    state: ReportNoticeState,
    onEvent: (ReportNoticeEvent) -> Unit,
) {
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The close button sits in its own Row, so it always renders on a line
                        // above the title rather than beside it.
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            IconButton(
                                onClick = { onEvent(ReportNoticeEvent.CloseClicked) },
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.Clear,
                                    contentDescription = stringResource(R.string.accessibility_button_close),
                                )
                            }
                        }
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // weight(1f) gives the title all the width the row has left, so a long
                            // title wraps inside the row instead of pushing past it.
                            Text(
                                text = state.title,
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                        bottom = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    ),
                                style = ProductTheme.typography.h2,
                            )
                        }
                    }
                },
            )
        },
        content = { paddingValues ->
            Surface {
                // Order matters here: the Scaffold insets are applied first so the content starts
                // below the top bar, then the Box fills what remains, and only then is the inner
                // TWO_GRID_UNIT margin added.
                Box(
                    modifier =
                        modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The description and the button are siblings in the same Box, so they
                    // overlap. The description fills the Box, and this bottom padding of
                    // TWENTY_TWO_GRID_UNIT keeps its scrolling text out of the area where the
                    // button is drawn. If the button grows taller, this value has to grow with it.
                    ReportNoticeDescription(
                        modifier =
                            Modifier
                                .padding(bottom = ProductTheme.dimensions.TWENTY_TWO_GRID_UNIT),
                        description = state.description,
                    )
                    // Aligning to BottomCenter pins the button to the bottom of the padded Box.
                    // Because it is declared after the description, it is drawn on top of it.
                    ReportNoticeAction(
                        modifier =
                            Modifier
                                .align(Alignment.BottomCenter),
                        onEvent = onEvent,
                    )
                }
            }
        },
    )
}

@Composable
private fun ReportNoticeAction(
    modifier: Modifier = Modifier,
    onEvent: (ReportNoticeEvent) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement =
            Arrangement.spacedBy(
                ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT,
            ),
        horizontalAlignment = Alignment.Start,
    ) {
        // fillMaxWidth stretches the button to the full width the Box offers, and a tap emits
        // ReportClicked.
        FilledIconButton(
            modifier = Modifier.fillMaxWidth(),
            iconPainter = painterResource(R.drawable.ic_report),
            text = stringResource(R.string.action_report_conversation),
            onClick = { onEvent(ReportNoticeEvent.ReportClicked) },
        )
    }
}

@Composable
private fun ReportNoticeDescription(
    modifier: Modifier = Modifier,
    description: String,
) {
    // The column fills the Box and scrolls vertically, so a description longer than the space
    // above the button stays reachable.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // This fixed FOUR_GRID_UNIT gap sits at the top of the scrolling content, before the text.
        Spacer(Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))

        Text(
            text = description,
            modifier = Modifier,
            style = ProductTheme.typography.body1,
        )
    }
}

/**
 * Renders the screen with sample text and a no-op event handler inside AppTheme, so it can be
 * shown without a real state holder.
 */
@Preview(showBackground = true)
@Composable
fun ReportNoticeScreenPreview() {
    AppTheme {
        ReportNoticeScreen(
            state =
                ReportNoticeState(
                    title = "Report",
                    description = "Report description",
                ),
            onEvent = {},
        )
    }
}
