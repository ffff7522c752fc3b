package ch.tutti.image_picker.picker

import android.content.Context
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

fun Fragment.showImagePicker(
    maxImages: Int = 5,
    action: ImagePickerAction = ImagePickerAction.SELECT,
    enableTracking: Boolean = false,
) {
    val fragmentManager = childFragmentManager

    // The tag check makes a repeated call a no-op while a picker is still attached, so a double
    // tap never stacks two pickers.
    if (fragmentManager.findFragmentByTag("IMAGE_PICKER_TAG") == null) {
        ImagePicker().apply {
            // The action travels as its enum name, so renaming a constant in ImagePickerAction
            // changes what the picker receives.
            arguments = bundleOf(
                "ARGUMENT_MAX_IMAGES" to maxImages,
                "ARGUMENT_PICKER_ACTION" to action.name,
                "ARGUMENT_ENABLE_TRACKING" to enableTracking,
            )
        }.show(fragmentManager, "IMAGE_PICKER_TAG")
    }
}

@ColorInt
private fun Context.getColorFromAttr(
    @AttrRes attrColor: Int,
    typedValue: TypedValue = TypedValue(),
    resolveRefs: Boolean = true,
): Int {
    // The resolved result is not checked; if the attribute is missing from the theme, the returned
    // data is whatever the TypedValue already held.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}
