/*
 * Describes one image by URI or path, plus loading, error, rotation and name state.
 */
package ch.tutti.common.ui.models

import android.net.Uri

data class MediaImageUiModel(
    val uri: Uri? = null,
    val path: String? = null,
    val loading: Boolean = false,
    val error: Boolean = false,
    val rotation: Int = 0,
    val name: String? = null,
)
