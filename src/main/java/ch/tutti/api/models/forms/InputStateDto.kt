/*
 * Holds the state of one form input, with one nullable slot per input kind, each mapped to a
 * snake_case JSON name for Moshi. Every slot defaults to null, and the type can be
 * Java-serialized.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * generateAdapter = true makes Moshi use InputStateDtoJsonAdapter, which looks up this constructor
 * by parameter order, so that order must not change.
 */
@JsonClass(generateAdapter = true)
data class InputStateDto(
    @Json(name = "double_numeric_state")
    var doubleNumericStateDto: DoubleNumericStateDto? = null,
    @Json(name = "double_slider_state")
    var doubleSliderStateDto: DoubleSliderStateDto? = null,
    @Json(name = "pull_down_state")
    var pullDownStateDto: PullDownStateDto? = null,
    @Json(name = "segmented_control_state")
    var segmentedControlStateDto: SegmentedControlStateDto? = null,
    @Json(name = "selector_state")
    var selectorStateDto: SelectorStateDto? = null,
    @Json(name = "switch_input_state")
    var switchInputStateDto: SwitchInputStateDto? = null,
    @Json(name = "text_field_state")
    var textFieldStateDto: TextFieldStateDto? = null,
    @Json(name = "text_view_state")
    var textViewStateDto: TextViewStateDto? = null
) : Serializable
