/*
 * Converts a date-time scalar between JSON strings and kotlinx LocalDateTime, reading with parse
 * and writing with toString, so anything toJson writes can be read back by fromJson.
 */
package com.apollographql.apollo3.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import kotlinx.datetime.LocalDateTime

object KotlinxLocalDateTimeAdapter: Adapter<LocalDateTime> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalDateTime {
        // Fails with an exception, not a null result, when the token is null or its text is not an
        // ISO date-time.
        return LocalDateTime.parse(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalDateTime) {
        writer.value(value.toString())
    }
}
