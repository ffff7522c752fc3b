package ch.tutti.common.ui.compose.theme.atom

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

object AtomIcons {
    val CloseRegular: ImageVector
        get() = Icons.Filled.Close
}
