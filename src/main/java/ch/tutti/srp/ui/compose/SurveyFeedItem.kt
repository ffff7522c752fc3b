/*
 * Renders a survey prompt card in Compose: a shaded, rounded column stacks a logo, a bold title, a
 * light description and a button, with two-grid-unit spacers between them. The button is the only
 * interactive part, and its click is passed straight to the caller's onButtonClick. Test tags on
 * the container, both texts and the button let UI tests find each part.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.srp.R

@Composable
fun SurveyFeedItem(
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit
) {
    // The background and test tag come after the caller's modifier in the chain, so any padding
    // the caller passes lies outside the shaded area.
    Column(
        modifier = modifier
            .background(
                color = AtomColors.Shades.base90,
                shape = ProductTheme.shapes.medium,
            )
            .testTag(tag = "survey-container"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SurveyLogo()
        SurveyTitle()
        Spacer(Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
        SurveyDescription()
        Spacer(Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
        SurveyButton(onButtonClick)
        // This trailing spacer leaves room below the button; nothing comes before the logo, so the
        // top has no such gap.
        Spacer(Modifier.height(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}

@Composable
private fun SurveyLogo() {
    // size sets width and height alike, so the logo is a sixteen-grid-unit square.
    Image(
        painter = painterResource(id = R.drawable.ic_survey_logo),
        contentDescription = "Survey logo",
        modifier = Modifier
            .size(ProductTheme.dimensions.SIXTEEN_GRID_UNIT),
    )
}

@Composable
private fun SurveyTitle() {
    // The title and description each stop at two lines and end with an ellipsis, so longer text is
    // cut off instead of making the card taller.
    Text(
        modifier = Modifier.testTag("survey-title"),
        text = stringResource(R.string.survey_title),
        textAlign = TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = ProductTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
    )
}

@Composable
private fun SurveyDescription() {
    Text(
        modifier = Modifier.testTag("survey-description"),
        text = stringResource(R.string.survey_content),
        textAlign = TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = ProductTheme.typography.body1.copy(fontWeight = FontWeight.Light),
    )
}

@Composable
private fun SurveyButton(onClick: () -> Unit) {
    // The rounded shape and secondary background replace the Material button defaults.
    Button(
        onClick = onClick,
        modifier = Modifier
            .testTag(tag = "survey-button"),
        shape = RoundedCornerShape(ProductTheme.dimensions.THREE_QUARTERS_GRID_UNIT),
        colors = ButtonDefaults.buttonColors(backgroundColor = ProductTheme.colors.secondary),
    ) {
        // onSecondary is set to contrast with the secondary background chosen above.
        Text(
            text = "Learn More",
            style = ProductTheme.typography.button,
            color = ProductTheme.colors.onSecondary,
        )
    }
}
