/*
 * e3.b_2 subclass whose two constructors pass a Parcel, or a key and value, to super; CREATOR is
 * h3.a_2(9).
 */
package j3;

import android.os.Parcel;
import android.os.Parcelable;

import e3.b_2;

public final class a_2 extends b_2 {

    public static final Parcelable.Creator<a_2> CREATOR = new h3.a_2(9);

    public a_2(Parcel parcel) {
        super(parcel);
    }

    public a_2(String key, String value) {
        super(key, value);
    }
}
