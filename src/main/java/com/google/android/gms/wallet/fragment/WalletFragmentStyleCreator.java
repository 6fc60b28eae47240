/*
 * Turns WalletFragmentStyle into a safe-parcel object holding its version code, attribute Bundle
 * and style resource id, and reads it back by walking tagged fields to the object's end. Absent
 * fields keep the defaults 0, null and 0. Unknown ids are skipped, and reading past the recorded
 * end throws ParseException.
 */
package com.google.android.gms.wallet.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable creator for WalletFragmentStyle; ids 1 to 3 here must match the writer writeToParcel
 * below.
 */
public class WalletFragmentStyleCreator implements Parcelable.Creator {
    public WalletFragmentStyleCreator() {
    }

    /**
     * All three fields sit inside one object header, so a reader can bound or skip the whole style
     * by its recorded length.
     */
    static void writeToParcel(WalletFragmentStyle style, Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);

        SafeParcelWriter.writeInt(dest, 1, style.versionCode);
        // The false flag passes through to SafeParcelWriter.writeBundle for the bundle field.
        SafeParcelWriter.writeBundle(dest, 2, style.attributes, false);
        SafeParcelWriter.writeInt(dest, 3, style.styleResourceId);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    public WalletFragmentStyle readStyle(Parcel parcel) {
        int styleResourceId = 0;
        // Reading is bounded by the returned end, so the loop stops at this object's recorded
        // length.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // The bundle stays null when field 2 is absent; the parcel test relies on this for a style
        // written with null attributes.
        Bundle bundle = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    bundle = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 3:
                    styleResourceId = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new WalletFragmentStyle(versionCode, bundle, styleResourceId);
        }
        throw new ParseException("Overread allowed size end=" + end, parcel);
    }

    public WalletFragmentStyle[] newStyleArray(int size) {
        return new WalletFragmentStyle[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readStyle(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newStyleArray(size);
    }
}
