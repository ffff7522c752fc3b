/*
 * Renders the edit-profile screen from an EditProfileScreenState and sends user actions back only
 * through the onViewEvent callback, keeping no state of its own. EditProfileScreen places a top
 * bar above EditProfileContent. EditProfileContent fades an error view, a shimmer placeholder and
 * the form list in and out, each driven by its own state flag, so more than one can show at once
 * if several flags are true. ListContent lays out each form group as a header, its item rows and a
 * gap, with a save button pinned over the bottom of the list.
 */
package ch.tutti.edit_profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.FilledButton
import ch.tutti.common.ui.compose.widgets.LargeAppBar

@Composable
internal fun ListContent(
    state: EditProfileScreenState,
    onViewEvent: (EditProfileEvent) -> Unit
) {
    // with(state) lets formItems, saveEnabled and loading be read directly, and the outer Box lets
    // the save button sit on top of the list.
    with(state) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
        ) {
            LazyColumn(
                contentPadding = PaddingValues(ProductTheme.dimensions.TWO_GRID_UNIT),
                modifier = Modifier.fillMaxSize()
            ) {
                // A null formItems adds no groups, so only the trailing spacer is drawn. Each
                // entry is destructured into its group and that group's items, which adds a header
                // item, the item rows and a ONE_GRID_UNIT gap.
                formItems?.forEach { (group, formItems) ->
                    item { with(EditProfileListHeaderItem(group, state)) { invoke() } }
                    // This is called inside the LazyColumn scope, so it adds its own list items
                    // rather than a single item.
                    EditProfileListItemContent(formItems, state, onViewEvent)
                    item {
                        Spacer(Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
                    }
                }
                // The SIX_GRID_UNIT spacer at the end leaves room for the last rows to scroll up
                // past the save button that overlays the list bottom.
                item { Spacer(Modifier.size(ProductTheme.dimensions.SIX_GRID_UNIT)) }
            }
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(color = ProductTheme.colors.surface)
            ) {
                // The enabled and loading flags come straight from state. A click only emits
                // SaveClicked, and the save itself runs wherever events are handled.
                FilledButton(
                    text = stringResource(id = R.string.save),
                    enabled = saveEnabled,
                    loading = loading,
                    modifier = Modifier
                        .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                        .testTag("edit_profile_save_button"),
                    onClick = { onViewEvent(EditProfileEvent.SaveClicked) }
                )
            }
        }
    }
}

@Composable
fun EditProfileScreen(
    state: EditProfileScreenState,
    onViewEvent: (EditProfileEvent) -> Unit
) =
    Scaffold(
        topBar = {
            LargeAppBar(
                color = ProductTheme.colors.surface,
                modifier = Modifier.wrapContentHeight()
            ) {
                // The app bar content receives onViewEvent, so its actions go through the same
                // event callback as the list.
                EditProfileAppBarContent(onViewEvent)
            }
        },
        backgroundColor = ProductTheme.colors.surface
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            EditProfileContent(state, onViewEvent)
        }
    }

@Composable
private fun EditProfileContent(
    screenState: EditProfileScreenState,
    onViewEvent: (EditProfileEvent) -> Unit
) = Surface() {
    // The three panels are stacked inside the Surface, and each one fades in or out independently
    // of the others.
    AnimatedVisibility(
        visible = screenState.error,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        ErrorScreenGeneric()
    }

    AnimatedVisibility(
        enter = fadeIn(),
        exit = fadeOut(),
        visible = screenState.isShimmerShown
    ) { ShimmerScreen() }

    AnimatedVisibility(
        enter = fadeIn(),
        exit = fadeOut(),
        visible = screenState.isDataShown
    ) {
        // Even when isDataShown is true, a null formItems leaves this panel empty instead of
        // drawing a list that holds only the save button.
        screenState.formItems ?: return@AnimatedVisibility
        ListContent(
            screenState,
            onViewEvent
        )
    }
}

@Composable
private fun ShimmerScreen() = Surface() {
    // Loading placeholder: one 100 dp card, then four SEVEN_GRID_UNIT cards, each followed by a
    // TWO_GRID_UNIT spacer.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding =
            PaddingValues(
                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                top = ProductTheme.dimensions.THREE_GRID_UNIT,
                end = ProductTheme.dimensions.TWO_GRID_UNIT,
                bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
            ),
    ) {
        item { ShimmerCard(height = 100.dp) }
        // Each pass adds a spacer and then a card, so the four passes give cards two through five,
        // and the list ends with the spacer below.
        repeat(4) {
            item { Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT)) }
            item { ShimmerCard(height = ProductTheme.dimensions.SEVEN_GRID_UNIT) }
        }
        item { Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT)) }
    }
}
