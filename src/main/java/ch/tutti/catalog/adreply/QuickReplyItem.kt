/*
 * A quick reply entry made of two string resource ids, a position and an id. It implements
 * Parcelable by hand, so it can be written to and rebuilt from a Parcel; reading and writing must
 * keep the same field order.
 */
package ch.tutti.catalog.adreply

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

internal data class QuickReplyItem(
  @StringRes val titleResId: Int,
  @StringRes val contentResId: Int,
  val position: Position,
  val itemId: String
) : Parcelable {
  /**
   * Reads fields in writeToParcel order. An ordinal outside Position's range throws, and a null id
   * fails the non-null assertion.
   */
  constructor(source: Parcel) : this(
    source.readInt(),
    source.readInt(),
    source.readInt().let { Position.values()[it] },
    source.readString()!!
  )

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(titleResId)
    writeInt(contentResId)
    writeInt(position.ordinal)
    writeString(itemId)
  }

  override fun describeContents() = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<QuickReplyItem> = object : Parcelable.Creator<QuickReplyItem> {
      override fun createFromParcel(source: Parcel): QuickReplyItem = QuickReplyItem(source)
      override fun newArray(size: Int): Array<QuickReplyItem?> = arrayOfNulls(size)
    }
  }
}
