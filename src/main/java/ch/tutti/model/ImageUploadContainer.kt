/*
 * Holds the state of one image slot being uploaded: its source uri, its server id once uploaded,
 * the user and initial rotations, its position and its upload status. The class is immutable, so
 * changes go through copy, as in withPosition. It is Parcelable: writeToParcel writes each field
 * in turn, and CREATOR reads them back in the same order.
 */
package ch.tutti.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImageUploadContainer @JvmOverloads constructor(
    val uri: Uri? = null,
    val uploadedId: String? = null,
    val rotation: Int = 0,
    val initialRotation: Int = 0,
    val position: Int = 0,
    val uploadStatus: ImageUploadContainerState = ImageUploadContainerState.IDLE
) : Parcelable {

    /**
     * Set once when the object is built, from uri; a copy with a different uri gets its own value.
     */
    val isEmpty: Boolean = uri == null

    /**
     * Only a change of rotation or uri counts, so a new position, id or status never triggers a
     * reload.
     */
    fun needsImageReloading(oldContainer: ImageUploadContainer): Boolean {
        return oldContainer.rotation != rotation || oldContainer.uri != uri
    }

    /**
     * Example: rotation 270 and initialRotation 180 give 450 % 360 = 90; a negative sum stays
     * negative.
     */
    fun composedRotation(): Int = (rotation + initialRotation) % 360

    companion object CREATOR : Parcelable.Creator<ImageUploadContainer> {
        override fun createFromParcel(parcel: Parcel): ImageUploadContainer {
            // These reads must keep the exact order of writeToParcel. The status is read back by
            // its constant name, so renaming a constant breaks parcels written before the rename.
            return ImageUploadContainer(
                parcel.readParcelable(ImageUploadContainer::class.java.classLoader),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                ImageUploadContainerState.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ImageUploadContainer?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeString(uploadedId)
        parcel.writeInt(rotation)
        parcel.writeInt(initialRotation)
        parcel.writeInt(position)
        parcel.writeString(uploadStatus.name)
    }
}

fun ImageUploadContainer.withPosition(position: Int): ImageUploadContainer  =
    this.copy(position = position)
