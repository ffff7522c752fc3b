/*
 * Carries the current value of one form input, with a slot for each widget kind. Its JSON keys are
 * InputField's keys with a _state suffix, plus a selector_state slot that InputField has no
 * counterpart for. Keys are declared for Gson and Moshi alike.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * All slots are mutable and null by default. The data class builds equals and hashCode from every
 * slot, so changing a slot after storing the object in a hash-based collection changes its hash.
 */
data class InputState (
  @SerializedName("double_numeric_state") @Json(name = "double_numeric_state") var doubleNumericState: DoubleNumericState? = null,
  @SerializedName("double_slider_state") @Json(name = "double_slider_state") var doubleSliderState: DoubleSliderState? = null,
  @SerializedName("pull_down_state") @Json(name = "pull_down_state") var pullDownState: PullDownState? = null,
  @SerializedName("segmented_control_state") @Json(name = "segmented_control_state") var segmentedControlState: SegmentedControlState? = null,
  @SerializedName("selector_state") @Json(name = "selector_state") var selectorState: SelectorState? = null,
  @SerializedName("switch_input_state") @Json(name = "switch_input_state") var switchInputState: SwitchInputState? = null,
  @SerializedName("text_field_state") @Json(name = "text_field_state") var textFieldState: TextFieldState? = null,
  @SerializedName("text_view_state") @Json(name = "text_view_state") var textViewState: TextViewState? = null
) : Serializable
