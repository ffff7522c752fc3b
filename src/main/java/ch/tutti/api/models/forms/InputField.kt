/*
 * Holds one form input's definition as a set of nullable, widget-specific slots. Each slot is
 * bound to the same snake_case JSON key for both Gson and Moshi, so either library maps the same
 * payload.
 */
package ch.tutti.api.models.forms

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every slot defaults to null, so Kotlin also generates a no-argument constructor. Nothing here
 * limits how many slots are filled, so readers must null-check each one.
 */
data class InputField (
  @SerializedName("double_numeric") @Json(name = "double_numeric") var doubleNumeric: DoubleNumeric? = null,
  @SerializedName("double_slider") @Json(name = "double_slider") var doubleSlider: DoubleSlider? = null,
  @SerializedName("pull_down") @Json(name = "pull_down") var pullDown: PullDown? = null,
  @SerializedName("segmented_control") @Json(name = "segmented_control") var segmentedControl: SegmentedControl? = null,
  @SerializedName("switch_input") @Json(name = "switch_input") var switchInput: SwitchInput? = null,
  @SerializedName("text_field") @Json(name = "text_field") var textField: TextField? = null,
  @SerializedName("text_view") @Json(name = "text_view") var textView: TextView? = null
) : Serializable
