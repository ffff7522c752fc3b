/*
 * Wraps a Gson instance to serialize objects to JSON and to parse JSON back into either a Class or
 * a generic Type target.
 */
package ch.brivetro.digital.misc

import com.google.gson.Gson
import java.lang.reflect.Type

class ObjectToStringConverter(val gson: Gson) {
    fun <T> toString(`object`: T): String {
        return gson.toJson(`object`)
    }

    fun <T> toString(`object`: T, clazz: Class<T>): String {
        return gson.toJson(`object`, clazz)
    }
    fun <T> toString(`object`: T, clazz: Type): String {
        return gson.toJson(`object`, clazz)
    }

    /**
     * Any parsing exception is printed and turned into null, so a null result can mean failed
     * parsing, a JSON null, or null or empty input.
     */
    fun <T> formString(string: String?, clazz: Class<T>): T? {
        return try {
            val element = gson.fromJson<T>(string, clazz)
            element
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    fun <T> formString(string: String?, clazz: Type): T? {
        return try {
            val element = gson.fromJson<T>(string, clazz)
            element
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
