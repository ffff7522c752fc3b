/*
 * Builds navigation directions from the report-ad screen to a modal select graph, carrying one
 * ModalScreenParams argument. The companion factory wraps the params in a private NavDirections
 * data class, whose arguments getter packs them into a new Bundle on each read, choosing
 * Parcelable or Serializable storage from the params' class at runtime.
 */
package ch.tutti.ad_report

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import ch.tutti.ui.components.modal.ModalScreenParams
import java.io.Serializable

@StabilityInferred(parameters = 1)
class ReportAdFragmentDirections private constructor() {
    private data class ActionReportToModalSelectNavGraph(
        val modalScreenParams: ModalScreenParams
    ) : NavDirections {
        override val actionId: Int = R.id.action_report_to_modal_select_nav_graph

        @Suppress(
            "CAST_NEVER_SUCCEEDS",
            "UNCHECKED_CAST"
        )
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a params type implementing both is stored as
                // Parcelable under the "modal_screen_params" key.
                if (Parcelable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
                    result.putParcelable("modal_screen_params",
                            this.modalScreenParams as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ModalScreenParams::class.java)) {
                    result.putSerializable("modal_screen_params",
                            this.modalScreenParams as Serializable)
                } else {
                    // Reached only when the class implements neither interface, so the failure
                    // shows up when arguments is read, not when the directions are created.
                    throw UnsupportedOperationException(ModalScreenParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionReportToModalSelectNavGraph(modalScreenParams: ModalScreenParams): NavDirections =
                ActionReportToModalSelectNavGraph(modalScreenParams)
    }
}
