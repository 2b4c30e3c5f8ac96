/*
 * Rebuilds a BundleHolder from a parcel. It reads a header that gives the end position, reads
 * field headers until that position, keeps the Bundle from field id 2 and skips every other field.
 * It then calls ParcelUtils.finish with the end position.
 */
package app.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelUtils;

public final class BundleHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelUtils.readHeader(parcel);
      Bundle bundle = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // field id 2 holds the bundle, every other field is skipped
         if ((char)header != 2) {
            // The cast keeps the low 16 bits of the header as the field id. For example, a header
            // whose low 16 bits are 2 is read as a bundle, whatever the upper bits hold.
            ParcelUtils.skipUnknownField(parcel, header);
         } else {
            bundle = ParcelUtils.readBundle(parcel, header);
         }
      }

      ParcelUtils.finish(parcel, end);
      // If field 2 is missing, the holder wraps null. If field 2 appears more than once, the last
      // one read wins.
      return new BundleHolder(bundle);
   }

   @Override
   public final Object[] newArray(int size) {
      // This builds a typed BundleHolder array of the requested size.
      return new BundleHolder[size];
   }
}
