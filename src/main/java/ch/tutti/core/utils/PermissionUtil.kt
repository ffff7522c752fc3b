/*
 * Chooses the permission name to request for image access by API level.
 */
package ch.tutti.core.utils

import android.Manifest
import android.os.Build

/**
 * Various utility methods regarding permissions.
 */
object PermissionUtil {

    val readMediaImagesPermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * From API 30 on, the write check reuses the read permission: READ_EXTERNAL_STORAGE on 30–32,
     * READ_MEDIA_IMAGES from 33.
     */
    val writeExternalStoragePermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            readMediaImagesPermission
        } else {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
}
