/*
 * Checks screens, events and their properties against a SegmentConfig, and throws an exception at
 * the first rule that fails. validateScreen and validateEvent first require the name to be a key
 * in the Android screens or events map. Then each property that has an entry in
 * propertyDefinitions is checked for its data type and after that for its allowed values.
 * Properties with no definition pass unchecked. validateObligatoryTraits is a separate check: it
 * walks the nested trait tree and reports every missing obligatory key in one exception.
 */
package ch.tutti.segment.validator

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting

import ch.tutti.segment.exceptions.EventNotFoundException
import ch.tutti.segment.exceptions.ObligatoryPropertNotFoundException
import ch.tutti.segment.exceptions.ScreenNotFoundException
import ch.tutti.segment.exceptions.UnsupportedPropertyException
import ch.tutti.segment.extensions.getIfKeyExists
import ch.tutti.segment.models.PropertyDefinition
import ch.tutti.segment.models.SegmentConfig
import ch.tutti.segment.models.SegmentEvent
import ch.tutti.segment.models.SegmentScreen
import ch.tutti.segment.models.TaggingTrait

import java.util.TimeZone

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class SegmentValidator(private val segmentConfig: SegmentConfig) {

    companion object {
        const val TYPE_BOOLEAN = "boolean"
        const val TYPE_DATE = "date"
        const val TYPE_INTEGER = "integer"
        const val TYPE_TEXT = "text"
        const val TYPE_TEXT_ARRAY = "array[text]"
    }

    /**
     * Expects a date, a literal T, a time with seconds and a literal Z. The Z is only matched as
     * text, so no zone is read from the input.
     */
    private var simpleDateFormat: SimpleDateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        Locale.US
    )
        .apply {
            // Because the trailing Z carries no zone information, this setting is what makes the
            // parsed time count as UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }

    /**
     * Main validation method that calls all the different validators for
     * - the screen
     */
    @SuppressLint("VisibleForTests")
    fun validateScreen(segmentScreen: SegmentScreen) {
        if (!checkIfScreenExists(segmentScreen.name)) {
            throw ScreenNotFoundException(
                "Could not find ${segmentScreen.name} in the list of available screens:" +
                        segmentConfig.android.screens.keys
            )
        }

        // Runs only once the name check has passed, so an unknown screen never reaches property
        // validation.
        validateProperties(segmentScreen.properties)
    }

    /**
     * Main validation method that calls all the different validators for
     * - the event
     */
    @SuppressLint("VisibleForTests")
    fun validateEvent(segmentEvent: SegmentEvent) {
        if (!checkIfEventExists(segmentEvent.name)) {
            throw EventNotFoundException(
                "Could not find ${segmentEvent.name} in the list of available events:" +
                        segmentConfig.android.events.keys
            )
        }

        validateProperties(segmentEvent.properties)
    }

    private fun validateProperties(properties: Map<String, Any?>) {
        properties.forEach {
            // A key with no definition gives null here and is skipped, so unknown properties are
            // accepted.
            val propertyDefinition = segmentConfig.propertyDefinitions.getIfKeyExists(it.key)
            if (propertyDefinition != null) {
                // The type check runs first, so a value of the wrong type fails with the type
                // message before its allowed values are looked at.
                validatePropertyType(propertyDefinition.dataType, it.key, it.value)
                validatePropertyValues(propertyDefinition, it.key, it.value)
            }
        }
    }

    /**
     * Validates [value] against their expected [dataType]
     */
    @VisibleForTesting
    fun validatePropertyType(dataType: String, key: String, value: Any?) {
        // A null value fails every known type. A dataType not in the companion constants falls to
        // else and is accepted.
        val isInvalidDataType = when (dataType) {
            TYPE_DATE -> {
                if (value is String && value.isNotEmpty()) {
                    try {
                        // DateFormat.parse(String) reads from the start of the text and throws
                        // ParseException only when no date can be read from that start.
                        simpleDateFormat.parse(value)
                        false
                    } catch (exception: ParseException) {
                        true
                    }
                } else {
                    true
                }
            }
            TYPE_BOOLEAN -> value !is Boolean
            TYPE_TEXT -> value !is String
            // Only checks that the value is a List; the element types are not inspected.
            TYPE_TEXT_ARRAY -> value !is List<*>
            // Any Number passes, so 1.5 is accepted for an integer property.
            TYPE_INTEGER -> value !is Number
            else -> false
        }

        if (isInvalidDataType) {
            throw UnsupportedPropertyException(
                "Could not set property $key to $value, expected $dataType "
            )
        }
    }

    /**
     * If [propertyDefinition] only supports a certain set of values, [propertyValue] should only
     * be one of them
     */
    @VisibleForTesting
    fun validatePropertyValues(
        propertyDefinition: PropertyDefinition,
        propertyKey: String,
        propertyValue: Any?
    ) {
        // The check applies only when the definition restricts values and also has a values list;
        // otherwise anything passes.
        if (propertyDefinition.fixedValuesOnly && propertyDefinition.values != null) {
            if (propertyValue is List<*>) {
                // Every list element must appear in values. An empty list always passes, because
                // containsAll on an empty list is true.
                if (!propertyDefinition.values.containsAll(propertyValue)) {
                    throw UnsupportedPropertyException(
                        "Could not set property $propertyKey to $propertyValue, possible " +
                                "values ${propertyDefinition.values}"
                    )
                }
            } else {
                // Compares the text form of the value, so Boolean true matches "true", 5 matches
                // "5", and a null value is compared as "null".
                if (propertyDefinition.values.contains(propertyValue.toString()).not()) {
                    throw UnsupportedPropertyException(
                        "Could not set property $propertyKey to $propertyValue, possible " +
                                "values ${propertyDefinition.values}"
                    )
                }
            }
        }
    }

    /**
     * Verifies that [properties] contains all obligatory traits defined in the [segmentConfig]
     */
    fun validateObligatoryTraits(properties: Map<String, Any?>) {
        // The missing keys are collected before the exception is thrown, so one exception names
        // them all.
        var unsupported = false
        val missing: MutableList<String> = mutableListOf()
        val obligatoryProperties: MutableList<String> = mutableListOf()
        // Fills the list with obligatory names from every nesting level, without prefixes.
        mapObligatoryTraits(obligatoryProperties, segmentConfig.traits)

        val propertiesKeys = properties.keys
        obligatoryProperties.forEach {
            // Only the keys are checked, so a key that is present with a null value counts as
            // present. Nested obligatory names are looked up among the top-level keys, and extra
            // keys are ignored.
            if (propertiesKeys.contains(it).not()) {
                unsupported = true
                missing.add(it)
            }
        }

        if (unsupported) {
            throw ObligatoryPropertNotFoundException("Missing properties $missing")
        }
    }

    /**
     * Walks the trait tree depth first. Each trait's own key is added before its children are
     * visited.
     */
    private fun mapObligatoryTraits(
        obligatoryProperties: MutableList<String>,
        traits: Map<String, TaggingTrait>
    ) {
        traits.keys
            .forEach {
                val trait = traits.getValue(it)
                if (trait.obligatory) {
                    obligatoryProperties.add(it)
                }

                // A trait with a non-null value map is searched again for obligatory entries; a
                // null map ends the walk on that branch.
                trait.value?.let {
                    mapObligatoryTraits(obligatoryProperties, trait.value)
                }
            }
    }

    /**
     * Exact, case-sensitive key match; gives the same result as containsKey on the screens map.
     */
    @VisibleForTesting
    fun checkIfScreenExists(screenName: String): Boolean =
        segmentConfig.android.screens
            .filterKeys { it == screenName }
            .isNotEmpty()

    @VisibleForTesting
    fun checkIfEventExists(eventName: String): Boolean =
        segmentConfig.android.events
            .filterKeys { it == eventName }
            .isNotEmpty()
}
