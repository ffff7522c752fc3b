/*
 * Holds the two arguments of the category modal, a title and an array of parcelable categories,
 * and converts them to and from a Bundle or a SavedStateHandle. Both directions use the keys
 * "parent_category_title" and "subcategories", so what toBundle or toSavedStateHandle writes, the
 * matching factory reads back. Each factory rejects a missing key and a null value alike with
 * IllegalArgumentException.
 */
package ch.tutti.categories.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ch.tutti.categories.ui.model.CategoryUiModel

/**
 * Because this is a data class holding an array, equals and hashCode compare subcategories by
 * reference, not by contents.
 */
public data class CategoriesModalFragmentArgs(
  public val parentCategoryTitle: String,
  public val subcategories: Array<CategoryUiModel>,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("parent_category_title", this.parentCategoryTitle)
    result.putParcelableArray("subcategories", this.subcategories)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["parent_category_title"] = this.parentCategoryTitle
    result["subcategories"] = this.subcategories
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CategoriesModalFragmentArgs {
      // The class loader is set so the Bundle can unparcel the CategoryUiModel elements.
      bundle.setClassLoader(CategoriesModalFragmentArgs::class.java.classLoader)
      val __parentCategoryTitle : String?
      if (bundle.containsKey("parent_category_title")) {
        __parentCategoryTitle = bundle.getString("parent_category_title")
        if (__parentCategoryTitle == null) {
          throw IllegalArgumentException("Argument \"parent_category_title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parent_category_title\" is missing and does not have an android:defaultValue")
      }
      val __subcategories : Array<CategoryUiModel>?
      if (bundle.containsKey("subcategories")) {
        val __array = bundle.getParcelableArray("subcategories")
        if (__array != null) {
            // getParcelableArray yields an Array<Parcelable>; each element is cast and copied into
            // a new typed array, and any element that is not a CategoryUiModel makes the cast
            // throw.
            __subcategories = __array.map { it as CategoryUiModel }.toTypedArray()
        } else {
          __subcategories = null
        }
        if (__subcategories == null) {
          throw IllegalArgumentException("Argument \"subcategories\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subcategories\" is missing and does not have an android:defaultValue")
      }
      return CategoriesModalFragmentArgs(__parentCategoryTitle, __subcategories)
    }

    /**
     * Applies the same keys and the same missing and null checks as fromBundle, but reads from a
     * SavedStateHandle.
     */
    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CategoriesModalFragmentArgs {
      val __parentCategoryTitle : String?
      if (savedStateHandle.contains("parent_category_title")) {
        __parentCategoryTitle = savedStateHandle["parent_category_title"]
        if (__parentCategoryTitle == null) {
          throw IllegalArgumentException("Argument \"parent_category_title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"parent_category_title\" is missing and does not have an android:defaultValue")
      }
      val __subcategories : Array<CategoryUiModel>?
      if (savedStateHandle.contains("subcategories")) {
        // The value is read as Array<Parcelable?>, and the element-wise cast below rebuilds an
        // Array<CategoryUiModel> from it.
        val __array = savedStateHandle.get<Array<Parcelable?>?>("subcategories")
        if (__array != null) {
            __subcategories = __array.map { it as CategoryUiModel }.toTypedArray()
        } else {
          __subcategories = null
        }
        if (__subcategories == null) {
          throw IllegalArgumentException("Argument \"subcategories\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"subcategories\" is missing and does not have an android:defaultValue")
      }
      return CategoriesModalFragmentArgs(__parentCategoryTitle, __subcategories)
    }
  }
}
