/*
 * Converts ProfileResponseDto to and from a JSON object keyed info and states, handing the nested
 * object to Moshi's adapter for Info3Dto and the array to a List<InputStateDto> adapter. fromJson
 * clears one mask bit per key seen, then uses the plain constructor when both keys arrived and the
 * cached default-argument constructor otherwise. toJson writes both keys on every call.
 */
package ch.tutti.api.models.accounts

import ch.tutti.api.models.forms.InputStateDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfileResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("info", "states")

    private val nullableInfo3DtoAdapter: JsonAdapter<Info3Dto?> = moshi.adapter(Info3Dto::class.java,
            emptySet(), "info")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi resolves an adapter for
     * InputStateDto elements instead of an untyped list.
     */
    private val nullableListOfInputStateDtoAdapter: JsonAdapter<List<InputStateDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, InputStateDto::class.java), emptySet(),
            "states")

    @Volatile
    private var constructorRef: Constructor<ProfileResponseDto>? = null

    /**
     * The capacity of 40 matches the 40 characters of GeneratedJsonAdapter(ProfileResponseDto).
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ProfileResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ProfileResponseDto {
        var info: Info3Dto? = null
        var states: List<InputStateDto>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for either key is stored as null and still counts as present.
                    info = nullableInfo3DtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    states = nullableListOfInputStateDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared; with only info present, mask0 stays
        // 0xfffffffe, bit 1 is still set and the reflective path runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            ProfileResponseDto(
                info = info,
                states = states
            )
        } else {
            // Missing properties fall back to the constructor defaults via the synthetic constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    ProfileResponseDto::class.java.getDeclaredConstructor(Info3Dto::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Both declared defaults are null, so the result equals what the plain constructor
            // would build, but the set bits still tell the default-argument constructor which
            // slots to replace.
            localConstructor.newInstance(
                info,
                states,
                mask0,
                /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter,
            value_: ProfileResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        nullableInfo3DtoAdapter.toJson(writer, value_.info)
        writer.name("states")
        nullableListOfInputStateDtoAdapter.toJson(writer, value_.states)
        writer.endObject()
    }
}
