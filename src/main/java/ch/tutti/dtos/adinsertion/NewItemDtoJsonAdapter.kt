/*
 * Converts NewItemDto to and from a JSON object with the keys item, message, notification_topic
 * and payment_group_id. The item value goes through a Moshi ItemDto adapter, and the three strings
 * share one nullable String adapter. fromJson records in a bit mask which optional keys appeared.
 * It uses the plain constructor when all of them did, and otherwise a cached, reflectively found
 * constructor that applies defaults.
 */
package ch.tutti.dtos.adinsertion

import ch.tutti.api.models.shared.ItemDto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class NewItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<NewItemDto>() {
    /**
     * selectName returns the index of a name in this list, which the when branches in fromJson
     * match on, so the order must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item", "message",
            "notification_topic", "payment_group_id")

    private val itemDtoAdapter: JsonAdapter<ItemDto> = moshi.adapter(ItemDto::class.java,
            emptySet(), "itemDto")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "message")

    /**
     * Filled on the first read that lacks an optional key; volatile so other threads see it, and a
     * race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<NewItemDto>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("NewItemDto").append(')')
    }

    override fun fromJson(reader: JsonReader): NewItemDto {
        var itemDto: ItemDto? = null
        var message: String? = null
        var notificationTopic: String? = null
        var paymentGroupId: String? = null
        // Starts with every bit set. Bits 1, 2 and 3 are cleared once message, notification_topic
        // and payment_group_id are read, even as explicit null, and bit 0 for item is never
        // touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    itemDto = itemDtoAdapter.fromJson(reader)
                    if (itemDto == null) {
                        // An explicit null for item fails here, while a missing item is only
                        // caught after the loop.
                        throw Util.unexpectedNull("itemDto", "item", reader)
                    }
                }
                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    notificationTopic = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    paymentGroupId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 is -1 with bits 1 to 3 cleared, so it matches only when all three optional
        // keys appeared. For example, with only message seen, mask0 is 0xfffffffd and the default
        // path runs.
        if (mask0 == 0xfffffff1.toInt()) {
            return NewItemDto(
                itemDto = itemDto ?: throw Util.missingProperty("itemDto", "item", reader),
                message = message,
                notificationTopic = notificationTopic,
                paymentGroupId = paymentGroupId
            )
        }
        // Some optional fields were absent: go through the synthetic constructor that applies defaults
        var result = constructorRef
        if (result == null) {
            // The Kotlin synthetic constructor takes the four values, then the mask, whose set
            // bits select each parameter's declared default, then a marker passed as null.
            result = NewItemDto::class.java.getDeclaredConstructor(
                ItemDto::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = result
        }
        return result.newInstance(
            itemDto ?: throw Util.missingProperty("itemDto", "item", reader),
            message,
            notificationTopic,
            paymentGroupId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: NewItemDto?) {
        if (value_ == null) {
            // All four keys are always written, and the strings are passed on even when null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        itemDtoAdapter.toJson(writer, value_.itemDto)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("notification_topic")
        nullableStringAdapter.toJson(writer, value_.notificationTopic)
        writer.name("payment_group_id")
        nullableStringAdapter.toJson(writer, value_.paymentGroupId)
        writer.endObject()
    }
}
