// Stand-in for the Play-services safe-parcel writer: written from the creators in wallet/fragment.
// A field is its id, the payload's byte length, then the payload; an object is a marker and its
// length, filled in by finishObjectHeader once the fields are written. Field ids are positive, so
// the marker is -1.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SafeParcelWriter {
    /**
     * Play services uses another object marker, and packs a field's id and short lengths into one
     * header int.
     */
    static final int OBJECT = -1;

    /** Begins an object; returns where its fields start. */
    public static int beginObjectHeader(Parcel dest) {
        dest.writeInt(OBJECT);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /** Closes the object begun at start, recording the length of its fields. */
    public static void finishObjectHeader(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    public static void writeInt(Parcel dest, int id, int value) {
        dest.writeInt(id);
        dest.writeInt(4);
        dest.writeInt(value);
    }

    public static void writeParcelable(Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int start = beginField(dest, id);
        if (value != null) {
            value.writeToParcel(dest, flags);
        }
        finishObjectHeader(dest, start);
    }

    public static void writeBundle(Parcel dest, int id, Bundle value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int start = beginField(dest, id);
        if (value != null) {
            dest.writeBundle(value);
        }
        finishObjectHeader(dest, start);
    }

    private static int beginField(Parcel dest, int id) {
        dest.writeInt(id);
        dest.writeInt(0);
        return dest.dataPosition();
    }
}
