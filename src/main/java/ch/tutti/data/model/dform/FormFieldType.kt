/*
 * Enumerates the dform field kinds, each with a string tag.
 */
package ch.tutti.data.model.dform

enum class FormFieldType(val tag: String) {
    SINGLE_SELECT("SingleSelect"),
    MULTI_SELECT("MultiSelect"),
    /**
     * This tag is Range, not the constant name.
     */
    NUMBER_RANGE("Range"),
    NUMBER_RANGE_SLIDER("RangeSlider"),
    LOCATION_SELECT("LocationSelect"),
}
