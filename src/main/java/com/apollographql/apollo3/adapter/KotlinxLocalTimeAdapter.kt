/*
 * Converts a time-of-day scalar between JSON strings and kotlinx LocalTime, reading with parse and
 * writing with toString, so toJson output can be read back by fromJson.
 */
package com.apollographql.apollo3.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import kotlinx.datetime.LocalTime

object KotlinxLocalTimeAdapter: Adapter<LocalTime> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalTime {
        // A null token trips the !!, and malformed time text makes parse throw, so this method
        // never returns null.
        return LocalTime.parse(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalTime) {
        writer.value(value.toString())
    }
}
