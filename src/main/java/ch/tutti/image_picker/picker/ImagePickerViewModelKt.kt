/*
 * Wraps a lambda in a ContentObserver, registers it on the resolver and returns it, so the caller
 * can unregister it later.
 */
package ch.tutti.image_picker.picker

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

internal fun ContentResolver.registerObserver(
    uri: Uri,
    observer: (selfChange: Boolean) -> Unit
): ContentObserver {
    val contentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            observer(selfChange)
        }
    }
    // true also reports changes to descendant URIs.
    registerContentObserver(uri, true, contentObserver)
    return contentObserver
}
