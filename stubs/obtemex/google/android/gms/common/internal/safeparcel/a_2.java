// Stand-in for the Play-services safe-parcel reader: reads what the writer b writes.
package obtemex.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class a_2 {
    /** Reads an object's header; returns the absolute position where its fields end. */
    public static int o(Parcel parcel) {
        int marker = parcel.readInt();
        if (marker != b.OBJECT) {
            throw new a_3("Not an object: " + marker, parcel);
        }
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    /** Reads one field header: the field id. Its length follows and is read by the field's reader. */
    public static int n(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field header is the field id itself. */
    public static int R(int header) {
        return header;
    }

    public static int g(Parcel parcel, int header) {
        size(parcel, header, 4);
        return parcel.readInt();
    }

    public static <T> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        if (size(parcel, header, -1) == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static Bundle p(Parcel parcel, int header) {
        if (size(parcel, header, -1) == 0) {
            return null;
        }
        return parcel.readBundle();
    }

    /** Skips a field this reader does not know. */
    public static void b(Parcel parcel, int header) {
        int size = size(parcel, header, -1);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static int size(Parcel parcel, int header, int expected) {
        int size = parcel.readInt();
        if (expected >= 0 && size != expected) {
            throw new a_3("Field " + R(header) + " has " + size + " bytes, not " + expected, parcel);
        }
        return size;
    }

    public static class a_3 extends RuntimeException {
        public a_3(String message, Parcel parcel) {
            super(message);
        }
    }
}
