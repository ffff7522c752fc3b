package ch.tutti.messaging.ui.gallery.picker

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

private fun ContentResolver.registerObserver(
    uri: Uri,
    observer: (selfChange: Boolean) -> Unit
): ContentObserver {
    // The no-argument Handler binds to the calling thread's Looper, so onChange runs there.
    val handler = Handler()
    val contentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            observer(selfChange)
        }
    }
    // True also reports changes to descendant URIs; the returned observer is needed to unregister.
    registerContentObserver(uri, true, contentObserver)
    return contentObserver
}
