/*
 * Configures Moshi to read and write the polymorphic form field and form field value models. The
 * concrete class of each is chosen from the JSON "type" property, matched against FormFieldType
 * tags. All setup runs in the init block, so it happens once for each FormStateTranslator
 * instance.
 */
package ch.tutti.data.repository.filter

import ch.tutti.data.model.dform.FormField
import ch.tutti.data.model.dform.FormFieldType
import ch.tutti.data.model.dform.FormFieldValue
import ch.tutti.data.model.dform.LocationSelectField
import ch.tutti.data.model.dform.LocationSelectValue
import ch.tutti.data.model.dform.MultiOptionSelectField
import ch.tutti.data.model.dform.MultiSelectValue
import ch.tutti.data.model.dform.NumberRangeField
import ch.tutti.data.model.dform.RangeValue
import ch.tutti.data.model.dform.SingleOptionSelectField
import ch.tutti.data.model.dform.SingleSelectValue
import ch.tutti.data.model.dform.UnknownField

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Both hierarchies are keyed by the same tags, so a value and its field share one label, such as
 * the SINGLE_SELECT tag for both SingleSelectValue and SingleOptionSelectField.
 */
class FormStateTranslator {
    /**
     * Value subtypes get four tags and field subtypes five. NUMBER_RANGE and NUMBER_RANGE_SLIDER
     * both decode to NumberRangeField, and on writing a NumberRangeField takes the first label
     * registered for it, NUMBER_RANGE.
     */
    init {
        // Moshi tries factories in the order they are added, so the two polymorphic factories
        // claim FormFieldValue and FormField before KotlinJsonAdapterFactory handles the concrete
        // classes by reflection. An unregistered field tag decodes to UnknownField. An
        // unregistered value tag has no default, so Moshi throws a JsonDataException.
        Moshi.Builder()
            .add(
                PolymorphicJsonAdapterFactory.of(FormFieldValue::class.java, "type")
                    .withSubtype(
                        SingleSelectValue::class.java,
                        FormFieldType.SINGLE_SELECT.tag
                    )
                    .withSubtype(
                        MultiSelectValue::class.java,
                        FormFieldType.MULTI_SELECT.tag
                    )
                    .withSubtype(
                        RangeValue::class.java,
                        FormFieldType.NUMBER_RANGE.tag
                    )
                    .withSubtype(
                        LocationSelectValue::class.java,
                        FormFieldType.LOCATION_SELECT.tag
                    )
            )
            .add(
                PolymorphicJsonAdapterFactory.of(FormField::class.java, "type")
                    .withSubtype(
                        SingleOptionSelectField::class.java,
                        FormFieldType.SINGLE_SELECT.tag
                    )
                    .withSubtype(
                        MultiOptionSelectField::class.java,
                        FormFieldType.MULTI_SELECT.tag
                    )
                    .withSubtype(
                        NumberRangeField::class.java,
                        FormFieldType.NUMBER_RANGE.tag
                    )
                    .withSubtype(
                        NumberRangeField::class.java,
                        FormFieldType.NUMBER_RANGE_SLIDER.tag
                    )
                    .withSubtype(
                        LocationSelectField::class.java,
                        FormFieldType.LOCATION_SELECT.tag
                    )
                    .withDefaultValue(UnknownField)
            )
            .add(KotlinJsonAdapterFactory())
            .build()
    }
}
