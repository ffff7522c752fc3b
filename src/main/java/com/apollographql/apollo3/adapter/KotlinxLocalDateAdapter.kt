/*
 * Converts a GraphQL date scalar between JSON and kotlinx LocalDate: fromJson parses the next
 * string token, and toJson writes the value's ISO 8601 text, which parse reads back.
 */
package com.apollographql.apollo3.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import kotlinx.datetime.LocalDate

object KotlinxLocalDateAdapter: Adapter<LocalDate> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalDate {
        // The !! throws if the reader yields null, and text that is not an ISO date makes parse
        // throw rather than return a value.
        return LocalDate.parse(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalDate) {
        writer.value(value.toString())
    }
}
