/*
 * Draws the list row for one image position, taking the image from the held list by index and
 * passing the same index to the drag-and-drop wrapper. The four image callbacks go unchanged to
 * the entry, which also receives the image and its index.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ch.tutti.common.ui.compose.extensions.DraggableItem
import ch.tutti.common.ui.compose.util.ListDragDropState
import ch.tutti.common.ui.models.MediaImageUiModel

// Renders one image of the list wrapped in a draggable item.
private class ImagesListItemBody(
    private val items: List<MediaImageUiModel>,
    private val dragDropState: ListDragDropState,
    private val onRemoveClicked: (MediaImageUiModel) -> Unit,
    private val onEditClicked: (MediaImageUiModel) -> Unit,
    private val onImageClicked: (MediaImageUiModel) -> Unit,
    private val onImageUploadRetry: (MediaImageUiModel) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Read before any composable runs, so an index past the end of items throws here; items
        // and the index must describe the same list.
        val item = items[index]
        with(scope) {
            // The index ties this row to its position in dragDropState, so it must match the row's
            // place in items, or the row would move as if it were another image.
            DraggableItem(
                dragDropState = dragDropState,
                index = index,
            ) {
                ImagesListEntry(
                    item = item,
                    index = index,
                    onRemoveClicked = onRemoveClicked,
                    onEditClicked = onEditClicked,
                    onImageClicked = onImageClicked,
                    onImageUploadRetry = onImageUploadRetry,
                )
            }
        }
    }
}
