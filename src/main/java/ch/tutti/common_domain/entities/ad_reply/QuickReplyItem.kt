/*
 * Parcelable quick-reply entry. writeToParcel and the Parcel constructor must use the same field
 * order: title, content, position ordinal, itemId.
 */
package ch.tutti.common_domain.entities.ad_reply

import android.os.Parcel
import android.os.Parcelable

data class QuickReplyItem(
    val title: String,
    val content: String,
    val position: Position,
    val itemId: String
): Parcelable {
    /**
     * A null title or content becomes an empty string. A null itemId throws, and an ordinal
     * outside Position's range throws ArrayIndexOutOfBoundsException.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        Position.values()[source.readInt()],
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeInt(position.ordinal)
        dest.writeString(itemId)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuickReplyItem> = object : Parcelable.Creator<QuickReplyItem> {
            override fun createFromParcel(source: Parcel): QuickReplyItem = QuickReplyItem(source)
            override fun newArray(size: Int): Array<QuickReplyItem?> = arrayOfNulls(size)
        }
    }
}
