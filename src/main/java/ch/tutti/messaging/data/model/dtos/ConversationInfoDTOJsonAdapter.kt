/*
 * Converts between JSON objects and ConversationInfoDTO with Moshi, using one delegate adapter per
 * field type. fromJson reads keys in any order into local variables and skips unknown keys. It
 * builds the DTO only after the object ends, so id, item and participants must be present and
 * non-null, while the other five fields may be absent or null. toJson writes all eight keys in a
 * fixed order under the same names the reader expects, so its output reads back.
 */
package ch.tutti.messaging.data.model.dtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class ConversationInfoDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConversationInfoDTO>() {
    /**
     * The index of each key here is the branch number selectName returns in fromJson, so
     * reordering or inserting a key means renumbering the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "item", "participants", "unreadMessages",
            "unreadMessageOffset", "latestMessage", "blockList",
            "archivedAt"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val conversationSubjectDTOAdapter: JsonAdapter<ConversationSubjectDTO> =
        moshi.adapter(ConversationSubjectDTO::class.java, emptySet(), "item")

    private val listOfParticipantDTOAdapter: JsonAdapter<List<ParticipantDTO>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ParticipantDTO::class.java
            ),
            emptySet(), "participants"
        )

    /**
     * Uses the boxed Integer type so a JSON null reads as null; this one adapter serves both
     * unreadMessages and unreadMessageOffset.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "unreadMessages")

    /**
     * The JSON key is "latestMessage" while the DTO property is latestMessageDTO; the two are tied
     * together only by the options index and the name written in toJson.
     */
    private val nullableMessagePreviewDTOAdapter: JsonAdapter<MessagePreviewDTO?> =
        moshi.adapter(MessagePreviewDTO::class.java, emptySet(), "latestMessageDTO")

    private val nullableBlockListDTOAdapter: JsonAdapter<BlockListDTO?> =
        moshi.adapter(BlockListDTO::class.java, emptySet(), "blockListDTO")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "archivedAt")

    override fun toString(): String = "GeneratedJsonAdapter(${"ConversationInfoDTO"})"

    override fun fromJson(reader: JsonReader): ConversationInfoDTO {
        reader.beginObject()

        // Every field starts as null, so after the loop a null means the key never appeared; a
        // repeated key simply overwrites the earlier value.
        var id: String? = null
        var item: ConversationSubjectDTO? = null
        var participants: List<ParticipantDTO>? = null
        var unreadMessages: Int? = null
        var unreadMessageOffset: Int? = null
        var latestMessageDTO: MessagePreviewDTO? = null
        var blockListDTO: BlockListDTO? = null
        var archivedAt: Date? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field fails here at once with unexpectedNull,
                    // whereas an absent key fails later with missingProperty.
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "id",
                            "id",
                            reader
                        )
                }

                1 -> {
                    item = conversationSubjectDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "item",
                        "item",
                        reader
                    )
                }

                2 -> {
                    participants =
                        listOfParticipantDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "participants",
                            "participants",
                            reader
                        )
                }

                3 -> {
                    unreadMessages = nullableIntAdapter.fromJson(reader)
                }

                4 -> {
                    unreadMessageOffset = nullableIntAdapter.fromJson(reader)
                }

                5 -> {
                    latestMessageDTO = nullableMessagePreviewDTOAdapter.fromJson(reader)
                }

                6 -> {
                    blockListDTO = nullableBlockListDTOAdapter.fromJson(reader)
                }

                7 -> {
                    archivedAt = nullableDateAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key; a
                    // nested object or array is skipped whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"c1","item":{...},"participants":[]} builds a DTO whose five optional
        // fields are null, and dropping "participants" from that input throws missingProperty
        // naming it.
        return ConversationInfoDTO(
            id ?: throw Util.missingProperty("id", "id", reader),
            item ?: throw Util.missingProperty("item", "item", reader),
            participants ?: throw Util.missingProperty("participants", "participants", reader),
            unreadMessages,
            unreadMessageOffset,
            latestMessageDTO,
            blockListDTO,
            archivedAt,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ConversationInfoDTO?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("item")
        conversationSubjectDTOAdapter.toJson(writer, value_.item)
        writer.name("participants")
        listOfParticipantDTOAdapter.toJson(writer, value_.participants)
        // Optional fields are always named here; whether a null value actually appears in the
        // output is decided by the writer's serializeNulls setting.
        writer.name("unreadMessages")
        nullableIntAdapter.toJson(writer, value_.unreadMessages)
        writer.name("unreadMessageOffset")
        nullableIntAdapter.toJson(writer, value_.unreadMessageOffset)
        writer.name("latestMessage")
        nullableMessagePreviewDTOAdapter.toJson(writer, value_.latestMessageDTO)
        writer.name("blockList")
        nullableBlockListDTOAdapter.toJson(writer, value_.blockListDTO)
        writer.name("archivedAt")
        nullableDateAdapter.toJson(writer, value_.archivedAt)

        writer.endObject()
    }
}
