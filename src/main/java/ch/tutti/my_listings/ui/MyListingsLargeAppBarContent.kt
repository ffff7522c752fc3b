/*
 * Draws the large app-bar content as a column with three parts: a back-button row, a
 * fixed-minimum-height slot where the title and search input cross-fade on
 * screenState.showQueryInput, and data content faded in only while screenState.isDataShown. Every
 * user action leaves through onViewEvent, and the class keeps no state of its own, so each change
 * in visibility comes from a new MyListingsScreenState.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme

/**
 * Implements the row-receiver composable function type, so an instance can be passed wherever such
 * a content lambda is expected; the row receiver arrives as the invoke parameter.
 */
internal class MyListingsLargeAppBarContent(
    private val screenState: MyListingsScreenState,
    private val onViewEvent: (MyListingsEvent) -> Unit,
) : @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(
        scope: RowScope,
        ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Tapping the arrow only emits BackClicked; what follows is up to whoever handles
                // onViewEvent.
                IconButton(
                    onClick = { onViewEvent(MyListingsEvent.BackClicked) },
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                    )
                }
            }

            // The Box stacks both fading children in the same place, and its minimum height keeps
            // the slot at least EIGHT_GRID_UNIT tall whichever child is showing or fading.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = ProductTheme.dimensions.EIGHT_GRID_UNIT),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false
            ) {
                // Title and search input share the column's visibility scope and cross-fade in place
                this@Column.AnimatedVisibility(
                    visible = !screenState.showQueryInput,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    appBarTitleContent(screenState, onViewEvent)
                }

                // Uses the opposite condition to the title, so at rest exactly one of the two is
                // shown.
                this@Column.AnimatedVisibility(
                    visible = screenState.showQueryInput,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    appBarSearchContent(screenState, onViewEvent)
                }
            }

            AnimatedVisibility(
                visible = screenState.isDataShown,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                dataContent(screenState, onViewEvent)
            }
        }
    }
}
