// Stands in for a Google Mobile Ads cache entry: its contents, two flags and a value, sent in a Parcel.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class L6_2 implements Parcelable {
   public static final Creator<L6_2> CREATOR = new Creator<L6_2>() {
      public L6_2 createFromParcel(Parcel p) {
         return new L6_2(p.createByteArray(), p.readBoolean(), p.readBoolean(), p.readLong(), p.readBoolean());
      }

      public L6_2[] newArray(int size) {
         return new L6_2[size];
      }
   };
   private final byte[] contents;
   public boolean c;
   private final boolean state;
   public long e;
   private final boolean option;

   public L6_2(byte[] contents, boolean c, boolean state, long e, boolean option) {
      this.contents = contents;
      this.c = c;
      this.state = state;
      this.e = e;
      this.option = option;
   }

   /** Whether the entry has contents. */
   public boolean d() {
      return contents != null;
   }

   public byte[] c() {
      return contents;
   }

   public boolean f() {
      return state;
   }

   public boolean e() {
      return option;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel p, int flags) {
      p.writeByteArray(contents);
      p.writeBoolean(c);
      p.writeBoolean(state);
      p.writeLong(e);
      p.writeBoolean(option);
   }
}
