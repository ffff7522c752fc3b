/*
 * Serializable holder that maps seven snake_case JSON keys, one per input kind such as pull_down
 * or text_field, to nullable DTO properties; each defaults to null, so keys absent from the JSON
 * leave their property null.
 */
package ch.tutti.api.models.forms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class InputFieldDto(

    @Json(name = "double_numeric")
    var doubleNumericDto: DoubleNumericDto? = null,

    @Json(name = "double_slider")
    var doubleSliderDto: DoubleSliderDto? = null,

    @Json(name = "pull_down")
    var pullDownDto: PullDownDto? = null,

    @Json(name = "segmented_control")
    var segmentedControlDto: SegmentedControlDto? = null,

    @Json(name = "switch_input")
    var switchInputDto: SwitchInputDto? = null,

    @Json(name = "text_field")
    var textFieldDto: TextFieldDto? = null,

    @Json(name = "text_view")
    var textViewDto: TextViewDto? = null

) : Serializable
