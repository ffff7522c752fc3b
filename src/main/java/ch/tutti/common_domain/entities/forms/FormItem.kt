/*
 * Models form fields as a sealed hierarchy of immutable, Serializable data classes. Every item
 * exposes a key, and every input item also has a placeholder. Each subtype adds only the state its
 * control needs, such as a toggle flag, hint text or a list of options. Because both levels are
 * sealed, a `when` over FormInputItem can name every subtype and needs no else branch.
 */
package ch.tutti.common_domain.entities.forms

import java.io.Serializable

sealed class FormItem : Serializable {

    /**
     * The key is nullable at this level so that SingleSelect can leave it null, while most other
     * subtypes narrow it to a non-null String.
     */
    abstract val key: String?

    sealed class FormInputItem : FormItem() {

        abstract val placeholder: String?

        data class SwitchInput(
            override val key: String,
            override val placeholder: String?,
            val isOn: Boolean
        ) : FormInputItem(), Serializable

        data class ImageSelect(
            override val key: String,
            override val placeholder: String?
        ) : FormInputItem(), Serializable

        data class ImagesSelect(
            override val key: String,
            override val placeholder: String?,
            val isMultiple: Boolean
        ) : FormInputItem(), Serializable

        data class TextInput(
            override val key: String,
            override val placeholder: String?,
            val hint: String?
        ) : FormInputItem(), Serializable

        data class TextMultilineInput(
            override val key: String,
            override val placeholder: String?,
            val hint: String?
        ) : FormInputItem(), Serializable

        data class NumberInput(
            override val key: String,
            override val placeholder: String?,
            val hint: String?
        ) : FormInputItem(), Serializable

        data class EmailInput(
            override val key: String,
            override val placeholder: String?,
            val hint: String?
        ) : FormInputItem(), Serializable

        data class PhoneInput(
            override val key: String,
            override val placeholder: String?,
            val hint: String?
        ) : FormInputItem(), Serializable

        // Each option is itself a SingleSelect, so an option reuses value and label and may carry
        // its own nested options. An empty list means the item offers no choices.
        data class SingleSelect(
            override val key: String?,
            override val placeholder: String?,
            val value: String?,
            val label: String?,
            val options: List<SingleSelect>,
        ) : FormInputItem(), Serializable

        data class SegmentedInput(
            override val key: String,
            override val placeholder: String?,
            val options: List<SegmentedOption>,
        ) : FormInputItem(), Serializable {
            /**
             * SegmentedOption is not a FormItem, so it has no placeholder. Its value and label are
             * required, while its key may be null.
             */
            data class SegmentedOption(
                val key: String?,
                val value: String,
                val label: String,
            ): Serializable
        }

        data class ExternalLinkButton(
            override val key:String,
            override val placeholder: String?
        ): FormInputItem(), Serializable

        data class ProFeaturesBanner(
            override val key:String,
            override val placeholder: String?
        ): FormInputItem(), Serializable

    }

}
