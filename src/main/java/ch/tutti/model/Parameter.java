/*
 * Carries an id, label, value and optional valueId as strings between Android components through a
 * Parcel. writeToParcel and the private Parcel constructor must keep the same field order (id,
 * label, value, valueId), since a Parcel is read back strictly in write order and any mismatch
 * would swap the fields.
 */
package ch.tutti.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds key and value string.
 */
public class Parameter implements Parcelable {

   public String id;
   public String value;
   public String label;
   public String valueId;

   public Parameter() {}

   public Parameter(final String id, final String label, final String value) {
      // The three-argument form leaves valueId null, and null strings still round-trip through the
      // Parcel.
      this(id, label, value, null);
   }

   public Parameter(final String id, final String label, final String value, final String valueId) {
      this.id = id;
      this.value = value;
      this.valueId = valueId;
      this.label = label;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Writes the data of this instance to the given Parcel.
    * @param out Parcel to write to
    * @param flags unused
    */
   public void writeToParcel(final Parcel out, final int flags) {
      out.writeString(id);
      out.writeString(label);
      out.writeString(value);
      out.writeString(valueId);
   }

   private Parameter(final Parcel in) {
      id = in.readString();
      label = in.readString();
      value = in.readString();
      valueId = in.readString();
   }

   /**
    * Android uses CREATOR to rebuild instances and arrays from a Parcel.
    */
   public static final Creator<Parameter> CREATOR
         = new Creator<Parameter>() {
      public Parameter createFromParcel(final Parcel in) {
         return new Parameter(in);
      }

      public Parameter[] newArray(final int size) {
         return new Parameter[size];
      }
   };
}
