/*
 * Renders the screen for reporting a conversation: a top bar with a close button and a title, a
 * selector for the report reason, and a submit button. The screen holds no state of its own.
 * Everything it shows comes from ReportConversationScreenState, and every tap is sent out as a
 * ReportConversationEvent through onEvent, so the caller decides how the state changes.
 * ReportConversationScreen builds the Scaffold and passes the state and callback unchanged to
 * ReportConversationContent. A preview at the end renders the screen with a state that has no
 * reasons and no selection.
 */
package ch.tutti.messaging.ui.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.messaging.R

import unnamed.FormModal

/**
 * Because nothing is remembered here, the screen only updates when the caller passes a new state.
 */
@Composable
fun ReportConversationScreen(
    state: ReportConversationScreenState,
    onEvent: (ReportConversationEvent) -> Unit
) {
    // The innerPadding that Scaffold supplies is applied to the content, which keeps the form
    // below the top bar.
    Scaffold(
        topBar = {
            LargeAppBar(
                modifier = Modifier.wrapContentHeight(),
                color = ProductTheme.colors.surface,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // A tap on close only emits CloseClicked; dismissing the screen is
                            // left to whoever handles the event.
                            IconButton({ onEvent(ReportConversationEvent.CloseClicked) }) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_close_filled),
                                    contentDescription = "Icon button close",
                                )
                            }
                        }

                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start,
                        ) {
                            // weight(1f) gives the title the rest of the row's width, so a long
                            // title wraps inside the row instead of overflowing it.
                            Text(
                                text = stringResource(R.string.action_report_conversation),
                                style = ProductTheme.typography.h2,
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        start = (ProductTheme.dimensions.TWO_GRID_UNIT),
                                        bottom = (ProductTheme.dimensions.TWO_GRID_UNIT)
                                    ),
                            )
                        }
                    }
                }
            )
        }, content = { innerPadding ->
            ReportConversationContent(
                modifier = Modifier.padding(innerPadding),
                state = state,
                onEvent = onEvent
            )
        })
}

@Composable
private fun ReportConversationContent(
    modifier: Modifier = Modifier,
    state: ReportConversationScreenState,
    onEvent: (ReportConversationEvent) -> Unit
) {
    Surface(modifier = modifier.fillMaxSize()) {
        // The submit button is enabled only when nothing is loading and a reason has been picked.
        // For example, with isLoading false but selectedReason null, ctaEnabled is false and the
        // button cannot be tapped.
        val ctaEnabled = !state.isLoading && state.selectedReason != null

        Box(
            modifier = Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            contentAlignment = Alignment.TopStart
        ) {
            val modalModifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)


            // The selector shows the chosen reason's label, or the placeholder when selectedReason
            // is null, and isSelected follows the same null check. A tap emits
            // SelectReasonClicked, resetting emits ReasonReset, and the selector is disabled while
            // isLoading is true. Here the error state is always off and has no text.
            FormModal(
                modifier = modalModifier,
                isDisabled = state.isLoading,
                hasError = false,
                isSelected = state.selectedReason != null,
                errorText = null,
                text = state.selectedReason?.label ?: stringResource(R.string.action_select_reason),
                onClick = { onEvent(ReportConversationEvent.SelectReasonClicked) },
                onFilterReset = { onEvent(ReportConversationEvent.ReasonReset) },
            )

            // The button is aligned to the bottom of the same Box that holds the selector at its
            // top. It is never shorter than six grid units, so the spinner and the label share the
            // same minimum height.
            val ctaModifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT)

            Button(
                onClick = { onEvent(ReportConversationEvent.ReportClicked) },
                modifier = ctaModifier,
                enabled = ctaEnabled,
                content = {
                    if (state.isReporting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
                            color = ProductTheme.colors.onBackground,
                            strokeWidth = 3.dp,
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.action_submit),
                            style = ProductTheme.typography.h5.copy(
                                color = AtomColors.Shades.base97,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                })
        }
    }
}

@Composable
@Preview(showBackground = true)
fun ReportConversationScreenPreview() {
    AppTheme {
        // With no reasons and no selection, the preview shows the placeholder text and a disabled
        // submit button, and its empty onEvent lambda discards every event.
        ReportConversationScreen(
            ReportConversationScreenState(
                conversationId = "1",
                blockedState = null,
                reasons = emptyList(),
                selectedReason = null,
                isFetching = false,
                isReporting = false,
            ),
        ) { }
    }
}
