/*
 * Stores one object of type T as JSON in a named file under the app's private files directory and
 * reads it back. Writing serializes through ObjectToStringConverter and overwrites the file.
 * Reading loads the whole file as text and parses it into the class given at construction.
 */
package ch.brivetro.digital.misc

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class SimpleObjectToFileConverter<T>(
    private val context: Context,
    private val converter: ObjectToStringConverter,
    private val type: Class<T>
) {
    fun readObjectFromFile(fileName: String): T? {
        return try {
            // A missing or unreadable file raises an IOException here and yields null, and a
            // failed parse also yields null through formString.
            FileInputStream(getFile(fileName)).use { fis ->
                val resultString = convertStreamToString(fis)
                converter.formString(resultString, type)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun writeObjectToFile(`object`: T, fileName: String) {
        try {
            val file = getFile(fileName)
            val json = converter.toString(`object`)
            FileOutputStream(file).use {
                it.write(json.toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun convertStreamToString(`is`: InputStream): String {
        val sb = StringBuilder()
        BufferedReader(InputStreamReader(`is`)).use { reader ->
            reader.forEachLine {
                sb.appendLine(it)
            }
        }
        return sb.toString()
    }

    private fun getFile(fileName: String): File {
        return File(context.filesDir, fileName)
    }
}
