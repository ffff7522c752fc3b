/*
 * Converts InputFieldDto to and from a JSON object with seven snake_case keys, one per nested DTO,
 * and hands each value to an adapter Moshi supplies for that DTO type. Reading matches each key
 * against a prebuilt options table, whose order fixes the index each when branch handles. It
 * records in a bitmask which keys appeared, then builds the object through either the plain
 * constructor or a reflected defaults constructor cached in constructorRef. Writing emits all
 * seven keys in a fixed order.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class InputFieldDtoJsonAdapter(moshi: Moshi) : JsonAdapter<InputFieldDto>() {
  /**
   * The order of these names must match the when branches in fromJson: selectName returns the
   * position in this list, so "double_numeric" is 0 and "text_view" is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("double_numeric", "double_slider",
      "pull_down", "segmented_control", "switch_input", "text_field", "text_view")

  /**
   * Each nested adapter is looked up once, when this adapter is built, and reused for every read
   * and write.
   */
  private val nullableDoubleNumericDtoAdapter: JsonAdapter<DoubleNumericDto?> =
      moshi.adapter(DoubleNumericDto::class.java, emptySet(), "doubleNumericDto")

  private val nullableDoubleSliderDtoAdapter: JsonAdapter<DoubleSliderDto?> =
      moshi.adapter(DoubleSliderDto::class.java, emptySet(), "doubleSliderDto")

  private val nullablePullDownDtoAdapter: JsonAdapter<PullDownDto?> =
      moshi.adapter(PullDownDto::class.java, emptySet(), "pullDownDto")

  private val nullableSegmentedControlDtoAdapter: JsonAdapter<SegmentedControlDto?> =
      moshi.adapter(SegmentedControlDto::class.java, emptySet(), "segmentedControlDto")

  private val nullableSwitchInputDtoAdapter: JsonAdapter<SwitchInputDto?> =
      moshi.adapter(SwitchInputDto::class.java, emptySet(), "switchInputDto")

  private val nullableTextFieldDtoAdapter: JsonAdapter<TextFieldDto?> =
      moshi.adapter(TextFieldDto::class.java, emptySet(), "textFieldDto")

  private val nullableTextViewDtoAdapter: JsonAdapter<TextViewDto?> =
      moshi.adapter(TextViewDto::class.java, emptySet(), "textViewDto")

  /**
   * Caches the reflected defaults constructor after its first lookup. A thread that still sees
   * null looks it up again and stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InputFieldDto>? = null

  /**
   * The capacity of 35 equals the length of "GeneratedJsonAdapter(InputFieldDto)": 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("InputFieldDto").append(')')
  }

  override fun fromJson(reader: JsonReader): InputFieldDto {
    var doubleNumericDto: DoubleNumericDto? = null
    var doubleSliderDto: DoubleSliderDto? = null
    var pullDownDto: PullDownDto? = null
    var segmentedControlDto: SegmentedControlDto? = null
    var switchInputDto: SwitchInputDto? = null
    var textFieldDto: TextFieldDto? = null
    var textViewDto: TextViewDto? = null
    // All bits start set, meaning "use the default"; each key that is read clears its own bit,
    // from bit 0 for double_numeric up to bit 6 for text_view.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          doubleNumericDto = nullableDoubleNumericDtoAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is passed as
          // null rather than replaced by the default. A repeated key overwrites the earlier value.
          // For example, a JSON object with only "pull_down" and "text_view" leaves mask0 =
          // 0xFFFFFFBB.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          doubleSliderDto = nullableDoubleSliderDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          pullDownDto = nullablePullDownDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          segmentedControlDto = nullableSegmentedControlDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          switchInputDto = nullableSwitchInputDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          textFieldDto = nullableTextFieldDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          textViewDto = nullableTextViewDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its whole value, including any nested object or array, are consumed so
          // the loop stays aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all seven bits cleared, mask0 is -1 and ~0x7F = 0xFFFFFF80. No default is needed, so
    // reflection is skipped.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return InputFieldDto(
          doubleNumericDto = doubleNumericDto,
          doubleSliderDto = doubleSliderDto,
          pullDownDto = pullDownDto,
          segmentedControlDto = segmentedControlDto,
          switchInputDto = switchInputDto,
          textFieldDto = textFieldDto,
          textViewDto = textViewDto
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<InputFieldDto> = this.constructorRef ?:
          InputFieldDto::class.java.getDeclaredConstructor(DoubleNumericDto::class.java,
          DoubleSliderDto::class.java, PullDownDto::class.java, SegmentedControlDto::class.java,
          SwitchInputDto::class.java, TextFieldDto::class.java, TextViewDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup needs the seven DTO types, then an int for the mask, then Moshi's marker
        // type, matching the synthetic constructor's parameter list.
        this.constructorRef = it
      }
      // The set bits in mask0 tell the synthetic constructor which parameters take their declared
      // defaults. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          doubleNumericDto,
          doubleSliderDto,
          pullDownDto,
          segmentedControlDto,
          switchInputDto,
          textFieldDto,
          textViewDto,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InputFieldDto?) {
    // A null value is rejected here; the message points callers to nullSafe() for writing nulls.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; whether a null pair shows up in the output
    // depends on the writer's serializeNulls setting.
    writer.name("double_numeric")
    nullableDoubleNumericDtoAdapter.toJson(writer, value_.doubleNumericDto)
    writer.name("double_slider")
    nullableDoubleSliderDtoAdapter.toJson(writer, value_.doubleSliderDto)
    writer.name("pull_down")
    nullablePullDownDtoAdapter.toJson(writer, value_.pullDownDto)
    writer.name("segmented_control")
    nullableSegmentedControlDtoAdapter.toJson(writer, value_.segmentedControlDto)
    writer.name("switch_input")
    nullableSwitchInputDtoAdapter.toJson(writer, value_.switchInputDto)
    writer.name("text_field")
    nullableTextFieldDtoAdapter.toJson(writer, value_.textFieldDto)
    writer.name("text_view")
    nullableTextViewDtoAdapter.toJson(writer, value_.textViewDto)
    writer.endObject()
  }
}
