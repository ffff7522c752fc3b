/*
 * Carries the two navigation arguments of the report-conversation screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "conversationId" and "blockedState". The to*
 * methods write both keys, and the matching from* factories read the same keys back, so a Bundle
 * written by toBundle can be rebuilt by fromBundle. Both factories reject a missing or null
 * argument with IllegalArgumentException. Each conversion throws UnsupportedOperationException
 * when it reaches blockedState and BlockedState is neither Parcelable nor Serializable.
 */
package ch.tutti.messaging.ui.report

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ch.tutti.messaging.domain.entities.BlockedState
import java.io.Serializable

@StabilityInferred(parameters = 1)
data class ReportConversationFragmentArgs(
    val conversationId: String,
    val blockedState: BlockedState
) : NavArgs {

    /**
     * Builds a new Bundle, and checks the type of blockedState at runtime to choose between
     * putParcelable and putSerializable, under the same key that fromBundle reads.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("conversationId", conversationId)
        // Parcelable is tested first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(BlockedState::class.java)) {
            result.putParcelable("blockedState", this.blockedState as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BlockedState::class.java)) {
            result.putSerializable("blockedState", this.blockedState as Serializable)
        } else {
            throw UnsupportedOperationException(
                BlockedState::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Follows the same steps as toBundle but writes into a new SavedStateHandle, with the same
     * Parcelable-before-Serializable order for blockedState.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["conversationId"] = this.conversationId
        if (Parcelable::class.java.isAssignableFrom(BlockedState::class.java)) {
            result["blockedState"] = this.blockedState as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(BlockedState::class.java)) {
            result["blockedState"] = this.blockedState as Serializable
        } else {
            throw UnsupportedOperationException(
                BlockedState::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportConversationFragmentArgs {
            // The class loader is set before any read so that a Parcelable blockedState can be
            // unmarshalled with this app's classes.
            bundle.classLoader = ReportConversationFragmentArgs::class.java.classLoader
            val __conversationId: String?
            if (bundle.containsKey("conversationId")) {
                __conversationId = bundle.getString("conversationId")
                requireNotNull(__conversationId) {
                    "Argument \"conversationId\" is marked as non-null but was passed a null value."
                }
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            val __blockedState: BlockedState?
            if (bundle.containsKey("blockedState")) {
                if (Parcelable::class.java.isAssignableFrom(BlockedState::class.java) || Serializable::class.java.isAssignableFrom(BlockedState::class.java)) {
                    // The raw value is cast to BlockedState?, so a value of another type under
                    // this key fails with ClassCastException before the null check runs.
                    __blockedState = bundle.get("blockedState") as BlockedState?
                } else {
                    throw UnsupportedOperationException(
                        BlockedState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                requireNotNull(__blockedState) {
                    "Argument \"blockedState\" is marked as non-null but was passed a null value."
                }
            } else {
                throw IllegalArgumentException("Required argument \"blockedState\" is missing and does not have an android:defaultValue")
            }
            return ReportConversationFragmentArgs(__conversationId, __blockedState)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ReportConversationFragmentArgs {
            // Applies the same presence and null checks as fromBundle to the handle's keys, with
            // no class loader step.
            val __conversationId: String?
            if (savedStateHandle.contains("conversationId")) {
                __conversationId = savedStateHandle["conversationId"]
                requireNotNull(__conversationId) {
                    "Argument \"conversationId\" is marked as non-null but was passed a null value"
                }
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            val __blockedState: BlockedState?
            if (savedStateHandle.contains("blockedState")) {
                if (Parcelable::class.java.isAssignableFrom(BlockedState::class.java) || Serializable::class.java.isAssignableFrom(BlockedState::class.java)) {
                    __blockedState = savedStateHandle.get<BlockedState?>("blockedState")
                } else {
                    throw UnsupportedOperationException(
                        BlockedState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                requireNotNull(__blockedState) {
                    "Argument \"blockedState\" is marked as non-null but was passed a null value"
                }
            } else {
                throw IllegalArgumentException("Required argument \"blockedState\" is missing and does not have an android:defaultValue")
            }
            return ReportConversationFragmentArgs(__conversationId, __blockedState)
        }
    }
}
