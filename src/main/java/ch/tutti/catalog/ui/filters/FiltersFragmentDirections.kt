/*
 * Builds the NavDirections objects that carry the filters screen to three destinations: localities
 * selection, categories, and a modal select graph. The private constructor leaves the companion
 * factory methods as the only way to obtain them. Each call returns a fresh object whose arguments
 * Bundle is rebuilt every time it is read.
 */
package ch.tutti.catalog.ui.filters

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.tutti.catalog.R
import ch.tutti.common_domain.entities.Locality
import ch.tutti.ui.components.modal.ModalScreenParams
import java.io.Serializable

/**
 * Never instantiated; it serves only as a namespace for the companion factories.
 */
class FiltersFragmentDirections private constructor() {
    private data class ActionFiltersFragmentToSelectLocalitiesFragment(
        val localities: Array<Locality?>,
        val title: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_filtersFragment_to_selectLocalitiesFragment

        /**
         * A new Bundle is built on every read, so changes to it do not reach later reads.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The array may hold null entries, and they are stored as they are.
                result.putParcelableArray("localities", this.localities)
                result.putString("title", this.title)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionFiltersFragmentToSelectLocalitiesFragment) return false
            if (this.localities != other.localities) return false
            if (this.title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the array's element hashes with the title using the usual factor of 31, so
            // arrays with equal contents give equal hashes.
            var result = localities.contentHashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionFiltersFragmentToSelectLocalitiesFragment(localities=${localities.contentToString()}, title=${title})"
    }

    private data class ActionFiltersToModalSelectNavGraph(
        val modalScreenParams: ModalScreenParams
    ) : NavDirections {
        override val actionId: Int = R.id.action_filters_to_modal_select_nav_graph

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test is on the declared class rather than on the instance, so the same
                // branch runs on every call.
                if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
                    result.putParcelable("modal_screen_params", this.modalScreenParams as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
                    result.putSerializable("modal_screen_params", this.modalScreenParams as
                            Serializable)
                } else {
                    // Reached only when ModalScreenParams is neither Parcelable nor Serializable;
                    // the error surfaces when the arguments are read, not when the object is
                    // built.
                    throw UnsupportedOperationException(ModalScreenParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionFiltersToModalSelectNavGraph) return false
            if (this.modalScreenParams != other.modalScreenParams) return false
            return true
        }

        override fun hashCode(): Int {
            var result = modalScreenParams.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionFiltersToModalSelectNavGraph(modalScreenParams=${modalScreenParams})"
    }

    companion object {
        fun actionFiltersToModalSelectNavGraph(modalScreenParams: ModalScreenParams): NavDirections
                = ActionFiltersToModalSelectNavGraph(modalScreenParams)

        /**
         * Carries the action id alone, with no arguments.
         */
        fun actionFiltersFragmentToCategoriesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_filtersFragment_to_categoriesFragment)

        fun actionFiltersFragmentToSelectLocalitiesFragment(
            localities: Array<Locality?>,
            title: String
        ): NavDirections = ActionFiltersFragmentToSelectLocalitiesFragment(localities, title)
    }
}
