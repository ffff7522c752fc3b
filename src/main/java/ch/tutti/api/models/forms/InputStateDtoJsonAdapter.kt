/*
 * Converts InputStateDto to and from JSON objects through Moshi. fromJson matches each name
 * against options, hands the value to the nested adapter for that slot and records in a bitmask
 * which slots were present. It then builds the object directly when all eight were seen, or
 * otherwise through Kotlin's synthetic defaults constructor, which is cached in constructorRef.
 * toJson writes the eight names in a fixed order, each followed by its nested adapter's output.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InputStateDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InputStateDto>() {
  /**
   * Positions here are the indexes selectName returns, so they must stay in step with the when
   * branches in fromJson and the bit each branch clears; a name not listed gives -1 and falls to
   * the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("double_numeric_state",
      "double_slider_state", "pull_down_state", "segmented_control_state", "selector_state",
      "switch_input_state", "text_field_state", "text_view_state")

  /**
   * Each nested adapter is fetched from moshi once, when this adapter is built, and reused for
   * every read and write.
   */
  private val nullableDoubleNumericStateDtoAdapter: JsonAdapter<DoubleNumericStateDto?> =
      moshi.adapter(DoubleNumericStateDto::class.java, emptySet(), "doubleNumericStateDto")

  private val nullableDoubleSliderStateDtoAdapter: JsonAdapter<DoubleSliderStateDto?> =
      moshi.adapter(DoubleSliderStateDto::class.java, emptySet(), "doubleSliderStateDto")

  private val nullablePullDownStateDtoAdapter: JsonAdapter<PullDownStateDto?> =
      moshi.adapter(PullDownStateDto::class.java, emptySet(), "pullDownStateDto")

  private val nullableSegmentedControlStateDtoAdapter: JsonAdapter<SegmentedControlStateDto?> =
      moshi.adapter(SegmentedControlStateDto::class.java, emptySet(), "segmentedControlStateDto")

  private val nullableSelectorStateDtoAdapter: JsonAdapter<SelectorStateDto?> =
      moshi.adapter(SelectorStateDto::class.java, emptySet(), "selectorStateDto")

  private val nullableSwitchInputStateDtoAdapter: JsonAdapter<SwitchInputStateDto?> =
      moshi.adapter(SwitchInputStateDto::class.java, emptySet(), "switchInputStateDto")

  private val nullableTextFieldStateDtoAdapter: JsonAdapter<TextFieldStateDto?> =
      moshi.adapter(TextFieldStateDto::class.java, emptySet(), "textFieldStateDto")

  private val nullableTextViewStateDtoAdapter: JsonAdapter<TextViewStateDto?> =
      moshi.adapter(TextViewStateDto::class.java, emptySet(), "textViewStateDto")

  @Volatile
  private var constructorRef: Constructor<InputStateDto>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("InputStateDto").append(')')
  }

  /**
   * Locals start at null, the same as the class defaults, so a missing key and an explicit JSON
   * null both end up as null.
   */
  override fun fromJson(reader: JsonReader): InputStateDto {
    var doubleNumericStateDto: DoubleNumericStateDto? = null
    var doubleSliderStateDto: DoubleSliderStateDto? = null
    var pullDownStateDto: PullDownStateDto? = null
    var segmentedControlStateDto: SegmentedControlStateDto? = null
    var selectorStateDto: SelectorStateDto? = null
    var switchInputStateDto: SwitchInputStateDto? = null
    var textFieldStateDto: TextFieldStateDto? = null
    var textViewStateDto: TextViewStateDto? = null
    // Starts with every bit set; bit i stands for options index i and is cleared when that name is
    // read, even if its value is null. A repeated name overwrites the earlier value and leaves its
    // bit cleared.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          doubleNumericStateDto = nullableDoubleNumericStateDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          doubleSliderStateDto = nullableDoubleSliderStateDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          pullDownStateDto = nullablePullDownStateDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          segmentedControlStateDto = nullableSegmentedControlStateDtoAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          selectorStateDto = nullableSelectorStateDtoAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          switchInputStateDto = nullableSwitchInputStateDtoAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          textFieldStateDto = nullableTextFieldStateDtoAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          textViewStateDto = nullableTextViewStateDtoAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        else -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread; skipValue consumes it, nested objects
          // included, so the next hasNext sees the following name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low eight bits belong to properties. Example: a body with just selector_state
    // clears bit 4, giving 0xffffffef, which differs from 0xffffff00 and takes the reflective
    // path.
    if (mask == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST", "USELESS_CAST")
      return InputStateDto(
          doubleNumericStateDto = doubleNumericStateDto,
          doubleSliderStateDto = doubleSliderStateDto,
          pullDownStateDto = pullDownStateDto,
          segmentedControlStateDto = segmentedControlStateDto,
          selectorStateDto = selectorStateDto,
          switchInputStateDto = switchInputStateDto,
          textFieldStateDto = textFieldStateDto,
          textViewStateDto = textViewStateDto) as InputStateDto
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<InputStateDto> =
          this.constructorRef ?:
              InputStateDto::class.java.getDeclaredConstructor(DoubleNumericStateDto::class.java,
              DoubleSliderStateDto::class.java, PullDownStateDto::class.java,
              SegmentedControlStateDto::class.java, SelectorStateDto::class.java,
              SwitchInputStateDto::class.java, TextFieldStateDto::class.java,
              TextViewStateDto::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // The parameter types above must match the data class constructor in order, followed
              // by the Int mask and DefaultConstructorMarker that Kotlin appends to its synthetic
              // defaults constructor.
              this.constructorRef = it
          }
      // Arguments follow the same order; a set bit in mask tells the synthetic constructor to use
      // that parameter's default, null for all eight, and the marker itself is passed as null.
      return localConstructor.newInstance(
          doubleNumericStateDto,
          doubleSliderStateDto,
          pullDownStateDto,
          segmentedControlStateDto,
          selectorStateDto,
          switchInputStateDto,
          textFieldStateDto,
          textViewStateDto,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null InputStateDto is rejected rather than written, while null nested slots are still passed
   * on to their adapters.
   */
  override fun toJson(writer: JsonWriter, value_: InputStateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as options, each followed by its slot's value; none is
    // skipped here, so whether a null slot appears in the output depends on the nested adapter and
    // writer settings.
    writer.beginObject()
    writer.name("double_numeric_state")
    nullableDoubleNumericStateDtoAdapter.toJson(writer, value_.doubleNumericStateDto)
    writer.name("double_slider_state")
    nullableDoubleSliderStateDtoAdapter.toJson(writer, value_.doubleSliderStateDto)
    writer.name("pull_down_state")
    nullablePullDownStateDtoAdapter.toJson(writer, value_.pullDownStateDto)
    writer.name("segmented_control_state")
    nullableSegmentedControlStateDtoAdapter.toJson(writer, value_.segmentedControlStateDto)
    writer.name("selector_state")
    nullableSelectorStateDtoAdapter.toJson(writer, value_.selectorStateDto)
    writer.name("switch_input_state")
    nullableSwitchInputStateDtoAdapter.toJson(writer, value_.switchInputStateDto)
    writer.name("text_field_state")
    nullableTextFieldStateDtoAdapter.toJson(writer, value_.textFieldStateDto)
    writer.name("text_view_state")
    nullableTextViewStateDtoAdapter.toJson(writer, value_.textViewStateDto)
    writer.endObject()
  }
}
