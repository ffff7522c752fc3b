/*
 * Renders the screen shown after a report, with the title, description and buttons all chosen by
 * ReportResultState.isSuccess. Every tap (close, block, ignore) goes back to the caller as a
 * ReportResultEvent through the one onEvent callback, so the caller owns both the state and what
 * each event does. ReportResultScreen puts a close button in a Scaffold app bar, then overlaps
 * ReportResultDescription and ReportResultActions in one Box, with the actions pinned to its
 * bottom. Two previews render the success and failure variants.
 */
package ch.tutti.messaging.ui.report.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.FilledIconButton
import ch.tutti.common.ui.compose.widgets.FilledOutlinedButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.messaging.R

/**
 * The caller's modifier goes on the inner Box, not the Scaffold, so it shapes only the content
 * area below the app bar.
 */
@Composable
fun ReportResultScreen(
    modifier: Modifier = Modifier,
    state: ReportResultState,
    onEvent: (ReportResultEvent) -> Unit,
) {
    Scaffold(
        topBar = {
            SingleRowAppBar(navigationIcon = {
                CloseButton(onClick = { onEvent(ReportResultEvent.CloseClicked) })
            })
        }
    ) { paddingValues ->
        Surface {
            // Order matters: the Scaffold's paddingValues come first to keep content clear of the
            // top bar, then the box fills the remaining space, then the grid padding insets the
            // children.
            Box(
                modifier = modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                contentAlignment = Alignment.TopStart
            ) {
                // Both strings are resolved here, inside composition, because stringResource is
                // composable; true picks the success texts and false picks the failure texts.
                val title = if(state.isSuccess) stringResource(R.string.report_success_title) else stringResource(R.string.report_failure_title)
                val description = if(state.isSuccess) stringResource(R.string.report_success_description) else stringResource(R.string.report_failure_description)

                // Box children overlap, so this bottom padding reserves space for the
                // bottom-aligned buttons and keeps the scrolling text from running under them.
                ReportResultDescription(
                    title = title,
                    description = description,
                    modifier = Modifier.padding(bottom = ProductTheme.dimensions.TWENTY_TWO_GRID_UNIT),
                )
                // align comes from the Box scope, so this call must stay a direct child of the Box
                // to remain pinned to the bottom.
                ReportResultActions(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    state = state,
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
internal fun ReportResultActions(
    modifier: Modifier = Modifier,
    state: ReportResultState,
    onEvent: (ReportResultEvent) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT),
        horizontalAlignment = Alignment.Start
    ) {
        // The block action appears for both success and failure.
        FilledIconButton(
            modifier = Modifier.fillMaxWidth(),
            iconPainter = painterResource(R.drawable.ic_block),
            text = stringResource(R.string.action_block_the_user),
            onClick = { onEvent(ReportResultEvent.BlockUserClicked) }
        )

        // The ignore button appears only on failure, so success shows one button and failure shows
        // two.
        if(!state.isSuccess){
            FilledOutlinedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT),
                text = stringResource(R.string.action_ignore),
                enabled = true,
                onClick = { onEvent(ReportResultEvent.DoNothingClicked) }
            )
        }
    }
}

@Composable
internal fun ReportResultDescription(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
) {
    // fillMaxSize is applied before verticalScroll, so the column takes the space left above the
    // buttons and a long description scrolls inside it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = title,
            style = ProductTheme.typography.h1.copy(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default)
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT))
        Text(
            modifier = Modifier,
            text = description,
            style = ProductTheme.typography.body1
        )
    }
}

/**
 * Passes true, so this preview shows the success texts and only the block button.
 */
@Composable
@Preview(showBackground = true)
fun ReportSuccessScreenPreview() {
    AppTheme {
        ReportResultScreen(
            state = ReportResultState(true),
            onEvent = {}
        )
    }
}

/**
 * Passes false, so this preview shows the failure texts and both the block and ignore buttons.
 */
@Composable
@Preview(showBackground = true)
fun ReportFailedScreenPreview() {
    AppTheme {
        ReportResultScreen(
            state = ReportResultState(false),
            onEvent = {}
        )
    }
}
