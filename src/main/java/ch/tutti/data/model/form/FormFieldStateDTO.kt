/*
 * Moshi reads a form field's state from JSON into this DTO, which has one optional object per
 * field kind. toFormField then turns it into a single FormFieldState, wrapping the shared
 * TextState so the text kinds stay distinct.
 */
package ch.tutti.data.model.form

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormFieldStateDTO(
    @Json(name = "text_field_state")
    val textField: TextState?,
    @Json(name = "text_view_state")
    val textView: TextState?,
    @Json(name = "pull_down_state")
    val pullDown: DropDownState?,
    @Json(name = "double_slider_state")
    val doubleSlider: DoubleKeyValueState?,
    @Json(name = "double_numeric_state")
    val doubleNumeric: DoubleKeyValueState?,
    @Json(name = "switch_input_state")
    val switch: SwitchInputState?,
    @Json(name = "selector_state")
    val selector: TextState?,
    @Json(name = "segmented_control_state")
    val segmentedControl: TextState?,
) {

    /**
     * If several fields are set, the first non-null one in this chain wins, so pullDown beats
     * switch. If all are null, the result is UnknownState.
     */
    fun toFormField(): FormFieldState = this.pullDown
        ?: this.doubleNumeric?.let { DoubleNumericState(it) }
        ?: this.switch
        ?: this.textView?.let { TextViewState(it) }
        ?: this.textField?.let { TextFieldState(it) }
        ?: this.doubleSlider?.let { DoubleSliderState(it) }
        ?: this.selector?.let { SelectorState(it) }
        ?: this.segmentedControl?.let { SegmentControlState(it) }
        ?: UnknownState
}
