/*
 * Builds the picker's album list from the external MediaStore Files table. It takes rows of the
 * media type in SELECTION_ARGS whose size is above zero, newest taken first. Each distinct bucket
 * becomes one Album, in the order of its first row, and an "all" entry with id "-1" is put in
 * front; AlbumImagesLoader reads that id as "no bucket filter". Albums whose name fails
 * isNotNullNorEmpty are dropped before the Single emits on the io scheduler.
 */
package ch.tutti.ai.imagepick

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

import ch.tutti.core.contains
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.rx.safeOnSuccess

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object AlbumLoader {
    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    )
    private val QUERY_URI: Uri = MediaStore.Files.getContentUri("external")
    private val SELECTION_ARGS = arrayOf("1")

    @SuppressLint("Recycle")
    fun loadAlbums(context: Context): Single<List<Album>> {
        return Single.create<List<Album>> {
            val combinedAlbums = mutableListOf<Album>()
            context.contentResolver.query(
                QUERY_URI,
                PROJECTION,
                "${MediaStore.Files.FileColumns.MEDIA_TYPE}=? AND ${MediaStore.Files.FileColumns.SIZE}>0",
                SELECTION_ARGS,
                "${MediaStore.Images.ImageColumns.DATE_TAKEN} DESC"
            )?.let {
                while (it.moveToNext()) {
                    val albumId = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID))
                    val albumName = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    // The first row of each bucket wins, so rows from buckets A, B, A give A then
                    // B; the check scans the whole list for every row.
                    if (!combinedAlbums.contains { it.id == albumId }) {
                        combinedAlbums.add(Album(albumId, albumName))
                    }
                }
                it.close()

                // This entry is added only when the query returns a cursor; a null cursor gives an
                // empty list.
                combinedAlbums.add(0, Album("-1", "all")) // Add the "All" album at the top
            }

            it.safeOnSuccess(combinedAlbums.filter { album -> album.name.isNotNullNorEmpty() })
        }.subscribeOn(Schedulers.io())
    }
}
