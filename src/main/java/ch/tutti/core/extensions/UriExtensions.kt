/*
 * Turns an image content URI into upload-ready JPEG bytes, and parses query strings of
 * java.net.URI values. toMultipartFile calls getResizedBitmap, which decodes the pixels and hands
 * the bitmap to constructBitmap. constructBitmap applies the file's EXIF rotation plus a requested
 * one, and getResizedBitmap then scales the result into a size window before it is compressed. The
 * image URI is opened twice, once to decode pixels and once to read EXIF, so it must be readable
 * more than once.
 */
package ch.tutti.core.extensions

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import ch.tutti.core.logging.createLogger
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.util.LinkedList

/**
 * Compresses at quality 100, then retries 5 points lower while the output exceeds 4 MiB (4,194,304
 * bytes), stopping at 50. For example, 5 MB at 100 and 3.9 MB at 95 returns the quality-95 bytes.
 * Any failure, including still being too large at 50, yields null.
 */
fun Uri.toMultipartFile(context: Context, rotation: Int = 0): ByteArray? {
    return try {
        val resizedBitmap: Bitmap = getResizedBitmap(context, rotation)
        val byteArrayOutputStream = ByteArrayOutputStream()
        var quality = 100
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
        while (byteArrayOutputStream.toByteArray().size > 1024 * 1024 * 4 && quality > 50) {
            byteArrayOutputStream.reset()
            quality -= 5
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
        }
        if (quality < 50 || byteArrayOutputStream.toByteArray().size > 1024 * 1024 * 4) {
            throw ImageResizeException.ImageSizeTooBig
        }
        byteArrayOutputStream.toByteArray()
    } catch (_: Exception) {
        null
    }
}

/**
 * Splits the query on "&" and each pair at its first "=", keeping keys in order of first
 * appearance and collecting repeated keys' values in order. A missing or empty value becomes null,
 * so "a=1&a=&b" gives a=[1, null] and b=[null]. A null or empty query gives an empty map, and a
 * pair that throws is logged and skipped.
 */
val URI.queryParameters: Map<String, List<String?>>
    get() {
        val log = createLogger()
        val queryPairs: LinkedHashMap<String, List<String?>> = LinkedHashMap()
        val query = this.query
        query?.takeIf { it.isNotEmpty() }
            ?.split("&".toRegex())
            ?.dropLastWhile { it.isEmpty() }
            ?.forEach {
                try {
                    val idx = it.indexOf("=")
                    val key = if (idx > 0) it.substring(0, idx) else it
                    if (!queryPairs.containsKey(key)) {
                        queryPairs[key] = LinkedList<String>()
                    }
                    val value =
                        if (idx > 0 && it.length > idx + 1) it.substring(idx + 1) else null
                    queryPairs[key] = queryPairs[key]?.plus(value) ?: emptyList()
                } catch (e: Exception) {
                    log.error("${this.query}. Uri = $this", e)
                }
            }
        return queryPairs
    }


/**
 * Caps the longer side at maxDimension while keeping the ratio, so 4000x3000 becomes 2048x1536,
 * then raises the shorter side to minDimension. The upscale runs last, so 5000x100 becomes 2048x40
 * and then 10240x200.
 */
fun Uri.getResizedBitmap(
    context: Context,
    rotation: Int,
    maxDimension: Int = 2048,
    minDimension: Int = 200,
): Bitmap {
    val contentResolver = context.contentResolver
    val imageStream = contentResolver.openInputStream(this)
    // Decode image
    val selectedImage = BitmapFactory.decodeStream(imageStream, null, BitmapFactory.Options())
        ?: throw IOException("Bitmap not created")
    imageStream?.close()
    val rotatedBitmap = constructBitmap(contentResolver, this, selectedImage, rotation)
        ?: throw IOException("Bitmap not created")
    val width = rotatedBitmap.width
    var height = rotatedBitmap.height
    var sourceWidth = width
    val bitmapRatio = width.toFloat() / height.toFloat()
    if (sourceWidth > maxDimension || height > maxDimension) {
        if (bitmapRatio > 1) {
            sourceWidth = maxDimension
            height = (sourceWidth / bitmapRatio).toInt()
        } else {
            height = maxDimension
            sourceWidth = (height * bitmapRatio).toInt()
        }
    }
    // Upscale when the smaller side is below minDimension
    if (sourceWidth.coerceAtMost(height) < minDimension) {
        val coefficient: Float = minDimension / sourceWidth.coerceAtMost(height).toFloat()
        sourceWidth = (sourceWidth * coefficient).toInt()
        height = (height * coefficient).toInt()
    }
    val sourceBitmap = Bitmap.createScaledBitmap(rotatedBitmap, sourceWidth, height, true)
    return sourceBitmap
}

/**
 * rotation is read as an EXIF orientation code, like the file's own tag, not as degrees. The two
 * angles add modulo 360, so ROTATE_90 plus ROTATE_270 gives no turn, and flip orientations add
 * nothing. Returns null if the URI cannot be reopened.
 */
private fun constructBitmap(
    contentResolver: ContentResolver,
    uri: Uri,
    bitmap: Bitmap,
    rotation: Int,
): Bitmap? {
    // Maps an EXIF orientation code to degrees
    fun Int.rotationDegrees(): Int {
        return when (this) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    val inputStream: InputStream = contentResolver.openInputStream(uri) ?: return null
    val exif = ExifInterface(inputStream)
    val orientation = exif.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_UNDEFINED
    )
    inputStream.close()
    val matrix = Matrix()
    matrix.postRotate(
        ((rotation.rotationDegrees() + orientation.rotationDegrees()) % 360).toFloat()
    )
    val rotatedBitmap =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    return rotatedBitmap
}
