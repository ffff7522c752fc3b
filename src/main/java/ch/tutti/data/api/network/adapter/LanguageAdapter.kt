/*
 * Maps a JSON language code string to a Language: only exact "fr", "it" and "de" are accepted;
 * anything else, including "DE", throws IllegalArgumentException.
 */
package ch.tutti.data.api.network.adapter

import ch.tutti.common_domain.entities.language.Language

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

class LanguageAdapter {

    @FromJson
    fun fromJson(jsonReader: JsonReader): Language {
        return when (val value = jsonReader.nextString()) {
            "fr" -> Language.FRENCH
            "it" -> Language.ITALIAN
            "de" -> Language.GERMAN
            else -> throw IllegalArgumentException("Unknown Language code : '$value'")
        }
    }
}
