/*
 * Shows the confirmation screen after an email is sent: an app bar whose only action is a close
 * button, above a centered, scrollable column with a Lottie animation, a title and a description.
 * The composable draws only from the state it is given. Its one output is the Close event, sent
 * through onViewEvent when the button is tapped, and the caller decides what happens next. A null
 * title or description is shown as empty text.
 */
package ch.tutti.authentication.ui.emailsent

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ch.tutti.authentication.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun EmailSentScreen(
    screenState: EmailSentScreenState,
    onViewEvent: (EmailSentEvent) -> Unit
) {
    Scaffold(
        topBar = {
            SingleRowAppBar(
                navigationIcon = {},
                actions = {
                    CloseButton(
                        onClick = remember(onViewEvent) { { onViewEvent(EmailSentEvent.Close) } }
                    )
                }
            )
        },
        content = { innerPadding ->
            Surface {
                // The Scaffold's inner padding comes first so the content stays below the app bar.
                // Vertical scrolling keeps all content reachable on short screens, and centering
                // applies when it fits.
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The composition loads asynchronously, and its value is null until loading
                    // finishes, so at first the animation draws nothing.
                    val composition = rememberLottieComposition(
                        spec = LottieCompositionSpec.RawRes(
                            resId = R.raw.anim_confirm_email
                        )
                    )
                    LottieAnimation(
                        composition = composition.value,
                    )
                    Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                    // The title uses the h2 size but overrides its weight to Normal and its font
                    // to the default family.
                    Text(
                        text = screenState.title.orEmpty(),
                        modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                        textAlign = TextAlign.Center,
                        style = ProductTheme.typography.h2.copy(
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Default
                        )
                    )
                    Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                    // The description uses body1 in greyscale30, which sets it apart from the
                    // title.
                    Text(
                        text = screenState.description.orEmpty(),
                        modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                        textAlign = TextAlign.Center,
                        style = ProductTheme.typography.body1.copy(color = AtomColors.Shades.greyscale30),
                    )
                }
            }
        }
    )
}
