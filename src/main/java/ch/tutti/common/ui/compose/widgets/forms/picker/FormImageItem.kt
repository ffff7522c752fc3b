package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.extensions.DraggableItem
import ch.tutti.common.ui.compose.util.ListDragDropState
import ch.tutti.common.ui.models.MediaImageUiModel

/** One image of FormImagePicker's row: a draggable tile, the first one marked as the cover. */
@Composable
internal fun LazyItemScope.FormImageItem(
    image: MediaImageUiModel,
    index: Int,
    dragDropState: ListDragDropState,
    onRemoveClicked: (MediaImageUiModel) -> Unit,
    onEditClicked: (MediaImageUiModel) -> Unit,
    onImageClicked: (MediaImageUiModel) -> Unit,
    onImageUploadRetry: (MediaImageUiModel) -> Unit,
) {
    DraggableItem(listDragDropState = dragDropState, index = index) {
        MediaImage(
            modifier = Modifier.size(160.dp),
            image = image,
            isCover = index == 0,
            onRemoveClicked = { onRemoveClicked(image) },
            onEditClicked = { onEditClicked(image) },
            onImageClicked = { onImageClicked(image) },
            onImageUploadRetry = { onImageUploadRetry(image) },
        )
    }
}
