/*
 * Renders the confirmation screen shown once an ad has been saved, driven entirely by an
 * AdSavedScreenState and reporting every user action upward as an AdSavedEvent through one
 * callback. AdSavedScreen supplies the scaffold and close button and hands its inner padding to
 * AdSavedContent. AdSavedContent stacks an image, title, message, an optional banner ad and an
 * optional survey section in a scrollable column. Nothing here holds state, so the caller owns
 * both the state and the handling of each event.
 */
package ch.tutti.ad_insertion.ui.success

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.ad_insertion.R
import ch.tutti.advertising.compose.Ad
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar

@Composable
fun AdSavedScreen(
    screenState: AdSavedScreenState,
    onViewEvent: (AdSavedEvent) -> Unit,
) {
    // The scaffold's inner padding is forwarded to the content so it is laid out below the top bar
    // rather than under it.
    Scaffold(
        topBar = {
            SingleRowAppBar(navigationIcon = {
                CloseButton(
                    modifier = Modifier.testTag("ad_saved_close_button"),
                    tint = AtomColors.Shades.base50,
                    onClick = { onViewEvent(AdSavedEvent.CloseClicked) },
                )
            })
        },
    ) { paddingValues ->
        Surface {
            AdSavedContent(
                modifier = Modifier.padding(paddingValues),
                screenState = screenState,
                onViewEvent = onViewEvent,
            )
        }
    }
}

@Composable
private fun AdSavedContent(
    modifier: Modifier,
    screenState: AdSavedScreenState,
    onViewEvent: (AdSavedEvent) -> Unit,
) {
    // Scaffold padding from the caller is applied outside the scroll, while the grid padding comes
    // after verticalScroll and so scrolls with the content.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_ai_complete),
            contentDescription = null,
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
        Text(
            text = screenState.title,
            style = ProductTheme.typography.h3,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        Text(
            text = screenState.message,
            style = ProductTheme.typography.body1,
            textAlign = TextAlign.Center,
        )
        // This spacer and the next are always emitted, so with no banner ad the message is
        // followed by two stacked one-unit gaps.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        screenState.bannerAd?.let {
            Ad(displayableAd = it)
        }

        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        // Only the presence of surveyLink decides whether the section shows; the link is not
        // passed in, so whoever handles OpenSurveyClicked must read it from the state.
        screenState.surveyLink?.let { SurveySection(onViewEvent) }
    }
}

@Composable
private fun SurveySection(onViewEvent: (AdSavedEvent) -> Unit) {
    // The section wraps its content and is centred by the parent column, while Alignment.Start
    // left-aligns its texts and button within that width.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.ai_survey_title))
        Text(stringResource(R.string.ai_survey_body))

        FilledButton(
            text = stringResource(R.string.ai_survey_start),
            onClick = { onViewEvent(AdSavedEvent.OpenSurveyClicked) },
        )
    }
}
