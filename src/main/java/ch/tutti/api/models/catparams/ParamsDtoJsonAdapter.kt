/*
 * Reads and writes ParamsDto as a JSON object with keys buy_rent, fields_for_type and type,
 * handing each value to an adapter from the Moshi instance. While reading, fromJson clears one
 * mask bit per key seen. When all three keys appear, it calls the constructor directly. Otherwise
 * it passes the mask to a defaults-aware constructor, which it finds by reflection once and
 * caches. Unknown keys are skipped, and toJson always writes all three keys.
 */
package ch.tutti.api.models.catparams

import ch.tutti.api.models.forms.PullDownDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Moshi adapter for [ParamsDto]. */
class ParamsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ParamsDto>() {

    /**
     * Index order must match the when branches in fromJson: buy_rent 0, fields_for_type 1, type 2.
     */
    private val options = JsonReader.Options.of("buy_rent", "fields_for_type", "type")

    /**
     * Reused for both buy_rent and type, since both properties are PullDownDto.
     */
    private val nullablePullDownDtoAdapter: JsonAdapter<PullDownDto?> =
        moshi.adapter(PullDownDto::class.java, emptySet(), "buyRent")

    private val nullableListOfFieldDtoAdapter: JsonAdapter<List<FieldDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FieldDto::class.java),
            emptySet(),
            "fieldsForType",
        )

    @Volatile private var constructorRef: Constructor<ParamsDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ParamsDto)"

    override fun fromJson(reader: JsonReader): ParamsDto {
        reader.beginObject()
        var buyRent: PullDownDto? = null
        var fieldsForType: List<FieldDto>? = null
        var type: PullDownDto? = null
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    buyRent = nullablePullDownDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    fieldsForType = nullableListOfFieldDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    type = nullablePullDownDtoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 cleared, so all three keys must be present; e.g. a missing
        // type leaves bit 2 set, giving -4 and the reflective path.
        if (mask0 == 0xfffffff8.toInt()) {
            return ParamsDto(buyRent, fieldsForType, type)
        }
        val constructor = constructorRef
            ?: (ParamsDto::class.java.getDeclaredConstructor(
                PullDownDto::class.java, List::class.java, PullDownDto::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it })
        // Set bits in mask0 select which parameters take their defaults; the final null fills the
        // marker parameter.
        return constructor.newInstance(buyRent, fieldsForType, type, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ParamsDto?) {
        if (value_ == null) {
            // Null is rejected rather than written; wrap with nullSafe to emit JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is always written, even when its property is null.
        writer.name("buy_rent")
        nullablePullDownDtoAdapter.toJson(writer, value_.buyRent)
        writer.name("fields_for_type")
        nullableListOfFieldDtoAdapter.toJson(writer, value_.fieldsForType)
        writer.name("type")
        nullablePullDownDtoAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
