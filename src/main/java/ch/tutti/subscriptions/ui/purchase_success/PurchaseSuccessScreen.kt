/*
 * Shows the result page after a subscription purchase attempt, picking the animation, title and
 * description by whether screenState.state is STATUS_OK or ALREADY_SUBSCRIBED. The close icon in
 * the top bar and the bottom button both send the same FinishClicked event through onViewEvent, so
 * the caller decides what finishing means. The title, description and button share one transition
 * state that starts hidden and targets visible, so all three slide and fade in together when the
 * screen first appears.
 */
package ch.tutti.subscriptions.ui.purchase_success

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.CloseButton
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar
import ch.tutti.core.extensions.fromHtmlCompat
import ch.tutti.subscriptions.R
import ch.tutti.subscriptions.ui.purchase_success.PurchaseSuccessState.ALREADY_SUBSCRIBED
import ch.tutti.subscriptions.ui.purchase_success.PurchaseSuccessState.STATUS_OK

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
@OptIn(ExperimentalAnimationApi::class)
internal fun PurchaseSuccessScreen(
    screenState: PurchaseSuccessScreenState,
    onViewEvent: (PurchaseSuccessEvent) -> Unit,
) {
    // Starting at false with a target of true makes each AnimatedVisibility run its enter
    // transition on first composition; remember keeps this state across recompositions so the
    // entrance does not replay.
    val animationState = remember { MutableTransitionState(false).apply { targetState = true } }
    val density = LocalDensity.current

    // The button delta is twice the title and description deltas, so the button travels farther as
    // it enters.
    val buttonYDelta = ProductTheme.dimensions.EIGHT_GRID_UNIT
    val titleYDelta = ProductTheme.dimensions.FOUR_GRID_UNIT
    val descriptionYDelta = ProductTheme.dimensions.FOUR_GRID_UNIT

    Scaffold(
        topBar = {
            SingleRowAppBar(
                title = null,
                navigationIcon = {
                    CloseButton(onClick = { onViewEvent(PurchaseSuccessEvent.FinishClicked) })
                }
            )
        },
        content = { paddingValues ->
            Surface(modifier = Modifier.padding(paddingValues)) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // This weighted spacer and the one after the description split the leftover
                    // height equally, so the animation, title and description sit centred in the
                    // free space while the button stays at the bottom.
                    Spacer(Modifier.weight(1f))
                    // The when is used as an expression without else, so a new state must be
                    // handled here and in the title and description blocks below.
                    val animationId = when (screenState.state) {
                        ALREADY_SUBSCRIBED -> R.raw.tutti_plus_error
                        STATUS_OK -> R.raw.tutti_plus_success
                    }
                    // The composition is loaded asynchronously and its current value is read on
                    // each recomposition, so the animation appears once loading finishes.
                    LottieAnimation(
                        composition = rememberLottieComposition(
                            spec = LottieCompositionSpec.RawRes(animationId)
                        ).value,
                        modifier = Modifier.size(
                            width = ProductTheme.dimensions.THIRTY_SIX_GRID_UNIT,
                            height = ProductTheme.dimensions.TWENTY_TWO_AND_HALF_GRID_UNIT
                        )
                    )

                    Spacer(Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))

                    // The lambda ignores the measured height and returns a fixed negative pixel
                    // offset, so the title starts titleYDelta above its resting place; for
                    // example, a 16dp delta at density 2 gives -32 px. Keying on density
                    // recomputes it if density changes.
                    val titleYOffset = remember(density, titleYDelta) {
                        { height: Int -> -with(density) { titleYDelta.roundToPx() } }
                    }
                    AnimatedVisibility(
                        visibleState = animationState,
                        enter = slideInVertically(
                            initialOffsetY = titleYOffset
                        ) + fadeIn()
                    ) {
                        val titleRes = when (screenState.state) {
                            ALREADY_SUBSCRIBED -> R.string.subscription_error_already_purchased_title
                            STATUS_OK -> R.string.subscription_purchase_success_title
                        }
                        Text(
                            text = stringResource(titleRes),
                            style = ProductTheme.typography.h2.copy(fontWeight = FontWeight.Bold)
                        )
                    }

                    Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

                    // Same fixed upward start as the title, using descriptionYDelta, so the title
                    // and description slide down by the same distance.
                    val descriptionYOffset = remember(density, descriptionYDelta) {
                        { height: Int -> -with(density) { descriptionYDelta.roundToPx() } }
                    }

                    AnimatedVisibility(
                        visibleState = animationState,
                        enter = slideInVertically(
                            initialOffsetY = descriptionYOffset,
                        ) + fadeIn()
                    ) {
                        // The selected string is parsed as HTML, and toString passes only its
                        // characters to Text, so any formatting in the parsed result is not shown.
                        val description =
                            fromHtmlCompat(stringResource(
                                when (screenState.state) {
                                    ALREADY_SUBSCRIBED -> R.string.subscription_error_already_purchased
                                    STATUS_OK -> R.string.subscription_purchase_success_desc
                                }
                            ))

                        Text(
                            text = description.toString(),
                            textAlign = TextAlign.Center,
                            style = ProductTheme.typography.body1
                        )
                    }

                    // This fixed gap keeps a minimum distance between the description and the
                    // button even when both weighted spacers shrink to zero on short screens.
                    Spacer(Modifier.size(ProductTheme.dimensions.TEN_GRID_UNIT))

                    Spacer(Modifier.weight(1f))

                    // Unlike the title and description, the offset is positive, so the button
                    // rises into place from below.
                    val buttonYOffset = remember(density, buttonYDelta) {
                        { height: Int -> with(density) { buttonYDelta.roundToPx() } }
                    }
                    AnimatedVisibility(
                        visibleState = animationState,
                        enter = slideInVertically(
                            initialOffsetY = buttonYOffset,
                        ) + fadeIn()
                    ) {
                        // The bottom padding keeps the button off the screen edge; it sends the
                        // same event as the close icon.
                        FilledButton(
                            modifier = Modifier.padding(bottom = ProductTheme.dimensions.TWO_GRID_UNIT),
                            text = stringResource(R.string.action_awesome),
                            onClick = { onViewEvent(PurchaseSuccessEvent.FinishClicked) },
                        )
                    }
                }
            }
        }
    )
}
