/*
 * Shows a single-image form field: an add tile when no image model is given, otherwise the image
 * with remove, open and retry-upload callbacks. Which branch renders depends only on whether model
 * is null, so clearing the model brings the add tile back.
 */
package ch.tutti.common.ui.compose.widgets.forms.picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.models.MediaImageUiModel

@Composable
fun FormSingleImagePicker(
    modifier: Modifier = Modifier,
    onAddClicked: () -> Unit,
    onRemoveClicked: () -> Unit,
    onImageClicked: () -> Unit,
    onImageUploadRetry: () -> Unit,
    model: MediaImageUiModel?,
    text: String,
) {
    if (model == null) {
        // The caller's modifier is passed to the placeholder as well as to the image branch.
        ImagePlaceholder(
            modifier = modifier,
            onClick = onAddClicked,
            text = text,
        )
    } else {
        // Both branches are 160 dp tall: the placeholder sets that height itself, while here it is
        // appended to the caller's modifier and the image fills that height.
        MediaImage(
            modifier = modifier
                .fillMaxWidth()
                .height(160.dp),
            image = model,
            onRemoveClicked = onRemoveClicked,
            onImageClicked = onImageClicked,
            onImageUploadRetry = onImageUploadRetry,
            scale = ContentScale.FillHeight,
        )
    }
}
