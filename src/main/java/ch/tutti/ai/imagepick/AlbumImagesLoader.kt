/*
 * Lists JPEG and PNG images from the external MediaStore as content URIs, newest added first,
 * building each URI from the row's _ID. An album id other than "-1" adds a BUCKET_ID filter, so
 * only that bucket is loaded; "-1" is the id AlbumLoader gives its "all" entry. The query runs
 * inside a Single on the io scheduler.
 */
package ch.tutti.ai.imagepick

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnSuccess

import io.reactivex.Single

object AlbumImagesLoader {
    private val QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val PROJECTION = arrayOf(MediaStore.Images.ImageColumns._ID)

    @SuppressLint("Recycle")
    fun loadImages(context: Context, albumId: String) =
        Single.create<List<Uri>> {
            var selection = "(${MediaStore.Images.ImageColumns.MIME_TYPE} = ? OR ${MediaStore.Images.ImageColumns.MIME_TYPE} = ?)"
            var selectionArgs = arrayOf("image/jpeg", "image/png")

            if ("-1" != albumId) {  // load real album
                selection += " AND ${MediaStore.Images.ImageColumns.BUCKET_ID} = ?"
                selectionArgs += albumId
            }
            val images = arrayListOf<Uri>()

            // A null cursor skips the loop, so the Single still succeeds, with an empty list.
            context.contentResolver.query(
                QUERY_URI,
                PROJECTION,
                selection,
                selectionArgs,
                "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC"
            )?.let {
                // Only _ID is projected, and its column index is looked up once, before the loop.
                val columnMediaId = it.getColumnIndex(MediaStore.Images.ImageColumns._ID)

                while (it.moveToNext()) {
                    images.add(
                        ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            it.getLong(columnMediaId)
                        )
                    )
                }

                it.close()
            }

            it.safeOnSuccess(images)
        }.subscribeOn(AppSchedulers().io)
}
