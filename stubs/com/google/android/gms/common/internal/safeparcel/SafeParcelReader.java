// Stand-in for the Play-services safe-parcel reader: reads what SafeParcelWriter writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SafeParcelReader {
    /** Reads an object's header; returns the absolute position where its fields end. */
    public static int validateObjectHeader(Parcel parcel) {
        int marker = parcel.readInt();
        if (marker != SafeParcelWriter.OBJECT) {
            throw new ParseException("Not an object: " + marker, parcel);
        }
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    /** Reads one field header: the field id. Its length follows and is read by the field's reader. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field header is the field id itself. */
    public static int getFieldId(int header) {
        // Here the whole header is the id. Play services keeps the id in the low 16 bits.
        return header;
    }

    public static int readInt(Parcel parcel, int header) {
        size(parcel, header, 4);
        return parcel.readInt();
    }

    public static <T> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        if (size(parcel, header, -1) == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static Bundle createBundle(Parcel parcel, int header) {
        if (size(parcel, header, -1) == 0) {
            return null;
        }
        return parcel.readBundle();
    }

    /** Skips a field this reader does not know. */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = size(parcel, header, -1);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static int size(Parcel parcel, int header, int expected) {
        int size = parcel.readInt();
        if (expected >= 0 && size != expected) {
            throw new ParseException("Field " + getFieldId(header) + " has " + size + " bytes, not " + expected, parcel);
        }
        return size;
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel parcel) {
            super(message);
        }
    }
}
