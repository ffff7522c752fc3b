/*
 * Composables for a form's horizontal image picker. FormImagePicker fades between a placeholder
 * when there are no images and a scrollable row when there are some, then shows a count line and,
 * if upgradable, a tappable upgrade chip. ImagesList puts one card per image and then exactly one
 * trailing card in a LazyRow. Long-press drags go to a list drag-drop state that reports index
 * pairs back through onSwap, while a shared coroutine job keeps the row scrolling when an item is
 * held at an edge. The trailing card is the upgrade card or the add-more card, depending on the
 * count, the limit and the upgrade flag.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.util.rememberListDragDropState
import ch.tutti.common.ui.models.MediaImageUiModel
import ch.tutti.common.ui.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The caller's modifier goes only to the empty-state placeholder; the image row, count line and
 * chip use their own modifiers. The list state is hoisted so the caller can observe or drive the
 * row's scroll position.
 */
@Composable
fun FormImagePicker(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    onAddMoreClicked: () -> Unit,
    onRemoveClicked: (MediaImageUiModel) -> Unit,
    onImageClicked: (MediaImageUiModel) -> Unit,
    onEditClicked: (MediaImageUiModel) -> Unit,
    onImageUploadRetry: (MediaImageUiModel) -> Unit,
    onUpgradeForMoreImages: () -> Unit,
    onSwap: (Int, Int) -> Unit,
    images: List<MediaImageUiModel>,
    maxImages: Int,
    imageCountUpgradable: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // Qualified with this@Column so the ColumnScope overload is used from inside the Box.
            // The two visibility conditions are complementary, but during a fade both children can
            // be composed at once, stacked at TopStart in the Box.
            this@Column.AnimatedVisibility(
                visible = images.isEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                ImagePlaceholder(
                    modifier = modifier,
                    onClick = onAddMoreClicked,
                    text = stringResource(R.string.action_add_photos),
                )
            }
            this@Column.AnimatedVisibility(
                visible = images.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Every callback is passed through unchanged, so ImagesList decides which card
                // fires which action.
                ImagesList(
                    images = images,
                    maxImages = maxImages,
                    listState = state,
                    imageCountUpgradable = imageCountUpgradable,
                    onSwap = onSwap,
                    onAddMoreClicked = onAddMoreClicked,
                    onUpgradeForMoreImages = onUpgradeForMoreImages,
                    onEditClicked = onEditClicked,
                    onImageClicked = onImageClicked,
                    onRemoveClicked = onRemoveClicked,
                    onImageUploadRetry = onImageUploadRetry,
                )
            }
        }
        // Vertical gap between the picker area and the count line.
        Spacer(
            modifier = Modifier
                .size(ProductTheme.dimensions.TWO_GRID_UNIT),
        )
        Row(
            modifier = Modifier
                .padding(
                    horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The current count and the limit are formatted into the count string, e.g. 3 and 10
            // for three images with a limit of ten.
            Text(
                text = stringResource(
                    id = R.string.images_count,
                    images.size,
                    maxImages,
                ),
                style = ProductTheme.typography.body2.copy(
                    color = AtomColors.System.textPrimary,
                ),
            )
            Spacer(
                modifier = Modifier
                    .size(ProductTheme.dimensions.ONE_GRID_UNIT),
            )
            // Uses the RowScope overload, because it is called directly inside the Row. The chip
            // depends only on imageCountUpgradable, unlike the trailing upgrade card, which also
            // needs the limit to be reached.
            AnimatedVisibility(
                visible = imageCountUpgradable,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Clip comes before clickable, so the touch ripple stays inside the circle that
                // the background paints.
                Box(
                    modifier = Modifier
                        .background(color = AtomColors.Shades.darkBlue90, shape = CircleShape)
                        .clip(CircleShape)
                        .clickable { onUpgradeForMoreImages() },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Receives the same two format arguments as the count text.
                    Text(
                        text = stringResource(
                            id = R.string.subscribe_to_add_more_images,
                            images.size,
                            maxImages,
                        ),
                        modifier = Modifier
                            .padding(
                                horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                                vertical = ProductTheme.dimensions.ONE_GRID_UNIT,
                            ),
                        style = ProductTheme.typography.body2.copy(
                            color = AtomColors.Shades.base50,
                        ),
                    )
                }
            }
        }
        // Bottom gap so the chip or count line does not touch what follows the picker.
        Spacer(
            modifier = Modifier
                .size(ProductTheme.dimensions.ONE_GRID_UNIT),
        )
    }
}

/**
 * Renders the images plus one trailing card and owns the drag-to-reorder wiring. List index i is
 * image i, and the trailing card always sits at index images.size.
 */
@Composable
private fun ImagesList(
    images: List<MediaImageUiModel>,
    maxImages: Int,
    listState: LazyListState,
    imageCountUpgradable: Boolean,
    onSwap: (Int, Int) -> Unit,
    onAddMoreClicked: () -> Unit,
    onUpgradeForMoreImages: () -> Unit,
    onEditClicked: (MediaImageUiModel) -> Unit,
    onImageClicked: (MediaImageUiModel) -> Unit,
    onRemoveClicked: (MediaImageUiModel) -> Unit,
    onImageUploadRetry: (MediaImageUiModel) -> Unit,
) {
    // Held in remembered state so the job survives recomposition and is shared by onDrag,
    // onDragEnd and onDragCancel. The end and cancel handlers can then stop a scroll started by a
    // drag.
    var overscrollJob by remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val haptic = LocalHapticFeedback.current
    // totalItemsCount - 1 is the trailing card's index. With 3 images there are 4 items, so a swap
    // from 1 to 3 is dropped and a swap from 0 to 2 reaches onSwap.
    val dragDropState = rememberListDragDropState(listState) { fromIndex, toIndex ->
        // The trailing card after the images never takes part in a swap
        if (fromIndex < listState.layoutInfo.totalItemsCount - 1 &&
            toIndex < listState.layoutInfo.totalItemsCount - 1
        ) {
            // Haptic feedback fires only for swaps that are passed on, so a drag onto the trailing
            // card gives no feedback.
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onSwap(fromIndex, toIndex)
        }
    }
    LazyRow(
        modifier = Modifier.pointerInput(dragDropState) {
            // Dragging starts only after a long press, so ordinary swipes still scroll the row.
            // The detector is keyed on dragDropState and restarts if that instance changes. Each
            // drag event is consumed so the LazyRow does not scroll it too. While an edge-scroll
            // job is active, further checks are skipped. A non-zero overscroll launches one
            // scrollBy of that amount; zero cancels any pending job. Both end and cancel reset the
            // drag state and cancel the job.
            detectDragGesturesAfterLongPress(
                onDragStart = { offset -> dragDropState.onDragStart(offset) },
                onDragEnd = {
                    dragDropState.onDragInterrupted()
                    overscrollJob?.cancel()
                },
                onDragCancel = {
                    dragDropState.onDragInterrupted()
                    overscrollJob?.cancel()
                },
                onDrag = { change, offset ->
                    change.consume()
                    dragDropState.onDrag(offset)
                    if (overscrollJob?.isActive == true) return@detectDragGesturesAfterLongPress
                    // Keep scrolling while the dragged item is held past the list edge
                    dragDropState.checkForOverScroll()
                        .takeIf { it != 0f }
                        ?.let { overscrollJob = scope.launch { dragDropState.lazyListState.scrollBy(it) } }
                        ?: run { overscrollJob?.cancel() }
                },
            )
        },
        state = listState,
        contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT),
    ) {
        // Each image gets its list position, which matches the indices the drag-drop state reports
        // to onSwap.
        itemsIndexed(images) { index, image ->
            FormImageItem(
                image = image,
                index = index,
                dragDropState = dragDropState,
                onRemoveClicked = onRemoveClicked,
                onEditClicked = onEditClicked,
                onImageClicked = onImageClicked,
                onImageUploadRetry = onImageUploadRetry,
            )
        }
        // Exactly one trailing item, after all images, so it takes the last list index.
        item {
            // With maxImages 5: five upgradable images show the upgrade card, five non-upgradable
            // images show a disabled add-more card, and four images show an enabled add-more card
            // either way. The >= check also covers counts above the limit.
            if (images.size >= maxImages && imageCountUpgradable) {
                UpgradeToProCard(
                    isDisabled = false,
                    onUpgradeToProClicked = onUpgradeForMoreImages,
                )
            } else {
                // Disabled only when the limit is reached without an upgrade path, because the
                // upgradable case is already handled by the branch above.
                AddMoreCard(
                    isDisabled = images.size >= maxImages,
                    onAddMoreClicked = onAddMoreClicked,
                )
            }
        }
    }
}

/**
 * A fixed 200.dp card with a dashed rounded border. The clip keeps the click ripple inside the
 * shape, and isDisabled turns off the click handling entirely. drawBehind comes after padding, so
 * the dashed border is drawn inset by ONE_GRID_UNIT from the card's filled edge.
 */
@Composable
internal fun AddMoreCard(
    isDisabled: Boolean,
    onAddMoreClicked: () -> Unit,
) {
    val borderColor = AtomColors.System.borderDark
    val cornerRadius = ProductTheme.dimensions.ONE_GRID_UNIT
    // Width and dash lengths are raw pixels, not dp: a 2px line with 20px dashes and 18px gaps
    // starting at phase 0. Their on-screen size therefore changes with screen density.
    val stroke = Stroke(
        width = 2f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 18f), 0f),
    )
    Column(
        modifier = Modifier
            .size(200.dp)
            .background(color = AtomColors.Shades.base97, shape = ProductTheme.shapes.medium)
            .clip(ProductTheme.shapes.medium)
            .clickable(enabled = !isDisabled) { onAddMoreClicked() }
            .padding(ProductTheme.dimensions.ONE_GRID_UNIT)
            .drawBehind {
                // cornerRadius is a Dp, so it is converted with toPx inside the draw scope, where
                // the density is known.
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                    style = stroke,
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description; the text below it carries the action's meaning.
        Image(
            painter = painterResource(R.drawable.ic_add_photo),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.action_add_more_photos),
            style = ProductTheme.typography.body1.copy(
                color = AtomColors.Shades.base50,
            ),
        )
    }
}

/**
 * Same frame, border and click handling as AddMoreCard, with a lock icon, a spacer and centred
 * text instead. ImagesList always passes isDisabled = false, so this card stays clickable there.
 */
@Composable
internal fun UpgradeToProCard(
    isDisabled: Boolean,
    onUpgradeToProClicked: () -> Unit,
) {
    val borderColor = AtomColors.System.borderDark
    val cornerRadius = ProductTheme.dimensions.ONE_GRID_UNIT
    val stroke = Stroke(
        width = 2f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(20f, 18f), 0f),
    )
    Column(
        modifier = Modifier
            .size(200.dp)
            .background(color = AtomColors.Shades.base97, shape = ProductTheme.shapes.medium)
            .clip(ProductTheme.shapes.medium)
            .clickable(enabled = !isDisabled) { onUpgradeToProClicked() }
            .padding(ProductTheme.dimensions.ONE_GRID_UNIT)
            .drawBehind {
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                    style = stroke,
                )
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_locked),
            contentDescription = null,
        )
        Spacer(
            modifier = Modifier
                .size(ProductTheme.dimensions.TWO_GRID_UNIT),
        )
        // Horizontal padding and centred alignment keep wrapped lines inside the square card and
        // balanced under the icon.
        Text(
            text = stringResource(R.string.get_pro_for_more_images),
            modifier = Modifier
                .padding(horizontal = ProductTheme.dimensions.ONE_GRID_UNIT),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1.copy(
                color = AtomColors.Shades.base50,
            ),
        )
    }
}
