/*
 * Renders a login prompt from a RequireLoginScreenState: a scaffold whose large app bar shows the
 * toolbar title, and a scrollable, centered body with an animation or image, a title and a login
 * button. RequireLoginScreen builds the scaffold and passes its inner padding to
 * RequireLoginContent, which draws the body. The only way back to the caller is onViewEvent, which
 * receives RequireLoginEvent.LoginClicked when the button is tapped.
 */
package ch.tutti.ui.components.require_login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Holds no state of its own: all text and media come from screenState, and the caller decides how
 * to react to events.
 */
@Composable
fun RequireLoginScreen(
	screenState: RequireLoginScreenState,
	onViewEvent: (RequireLoginEvent) -> Unit
) {
	Scaffold(
		modifier = Modifier.fillMaxSize(),
		topBar = {
			LargeAppBar(modifier = Modifier.wrapContentHeight(), color = ProductTheme.colors.surface) {
				Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
					Spacer(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
					Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
						// weight(1f) gives the title all the row's remaining width, so a long
						// title wraps inside the app bar.
						Text(
							screenState.toolbarTitle,
							modifier = Modifier
								.weight(1f)
								.padding(
									start = ProductTheme.dimensions.TWO_GRID_UNIT,
									bottom = ProductTheme.dimensions.TWO_GRID_UNIT
								),
							style = ProductTheme.typography.h2
						)
					}
				}
			}
		}
	) {
		// Passing the scaffold's content padding keeps the body from being drawn under the top
		// bar.
		RequireLoginContent(Modifier.padding(it), screenState, onViewEvent)
	}
}

@Composable
private fun RequireLoginContent(
	modifier: Modifier = Modifier,
	screenState: RequireLoginScreenState,
	onViewEvent: (RequireLoginEvent) -> Unit
) {
	Surface {
		// The padding comes after verticalScroll in the chain, so it sits inside the scrolling
		// content and scrolls with it.
		Column(
			modifier = modifier
				.fillMaxSize()
				.verticalScroll(state = rememberScrollState())
				.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
			verticalArrangement = Arrangement.Center,
			horizontalAlignment = Alignment.CenterHorizontally

		) {
			Box(modifier = Modifier.size(380.dp), contentAlignment = Alignment.TopStart){
				// rawRes takes precedence: when it is non-null the let returns Unit, so the elvis
				// branch and imageRes are skipped. When both are null, the 380 dp box stays empty.
				screenState.rawRes?.let {
					// The composition is null while the raw resource is still loading, and the
					// animation appears once it resolves.
					val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(it)).value
					LottieAnimation(composition = composition)
				} ?: screenState.imageRes?.let {
					Image(painter = painterResource(id = it), contentDescription = "")
				}
			}

			Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

			Text(
				text = screenState.title,
				modifier = Modifier.padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT), textAlign = TextAlign.Center, style = ProductTheme.typography.h2.copy(
					fontFamily = FontFamily.Default,
					fontWeight = FontWeight.Normal
				)
			)

			Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

			// The click only emits LoginClicked, and the handler of onViewEvent performs any
			// sign-in or navigation.
			Button(
				onClick = { onViewEvent(RequireLoginEvent.LoginClicked) },
				modifier = Modifier
					.wrapContentWidth()
					.defaultMinSize(
						minWidth = ProductTheme.dimensions.TWELVE_GRID_UNIT,
						minHeight = ProductTheme.dimensions.SIX_GRID_UNIT
					),
				enabled = true,
				content = {
					Text(
						modifier = Modifier.padding(vertical = 4.dp),
						text = "Login"
					)
				}
			)
		}
	}
}
