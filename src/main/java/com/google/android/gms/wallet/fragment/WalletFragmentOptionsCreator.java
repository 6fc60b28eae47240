/*
 * Turns WalletFragmentOptions into a length-prefixed safe-parcel object and back. writeToParcel
 * writes ids 1 to 5 between beginObjectHeader and finishObjectHeader. readOptions walks the tagged
 * fields up to the recorded end, keeps a default for each field it does not find and skips ids it
 * does not know. createFromParcel and newArray only delegate, and they return Object because the
 * raw Parcelable.Creator is implemented.
 */
package com.google.android.gms.wallet.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable creator for WalletFragmentOptions; field ids written in writeToParcel must match the
 * case numbers read back in readOptions.
 */
public class WalletFragmentOptionsCreator implements Parcelable.Creator {
    public WalletFragmentOptionsCreator() {
    }

    /**
     * Writes fields 1 to 5 inside one header started at start and closed by finishObjectHeader, so
     * a reader can skip the whole object by its length.
     */
    static void writeToParcel(WalletFragmentOptions options, Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);

        SafeParcelWriter.writeInt(dest, 1, options.versionCode);
        SafeParcelWriter.writeInt(dest, 2, options.getEnvironment());
        SafeParcelWriter.writeInt(dest, 3, options.getTheme());
        // The trailing false is SafeParcelWriter's write-null flag. The parcel test shows that a
        // null style reads back as null, which is the default readOptions keeps for field 4.
        SafeParcelWriter.writeParcelable(dest, 4, options.getFragmentStyle(), flags, false);
        SafeParcelWriter.writeInt(dest, 5, options.getMode());
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    public WalletFragmentOptions readOptions(Parcel parcel) {
        // Defaults for missing fields: environment and mode start at 1, theme and versionCode at
        // 0, and the style at null.
        int theme = 0;
        int environment = 1;
        int versionCode = 0;
        int mode = 1;
        // The returned end is a parcel position. Comparing it with dataPosition confines the loop
        // to this object's own fields.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        WalletFragmentStyle walletFragmentStyle = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    environment = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    theme = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    walletFragmentStyle = SafeParcelReader.createParcelable(parcel, header, WalletFragmentStyle.CREATOR);
                    break;
                case 5:
                    mode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // An unknown id is skipped by its own recorded length, so input carrying extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A field that runs past end leaves the position beyond it, and this check then throws
        // ParseException instead of returning options.
        if (parcel.dataPosition() == end) {
            return new WalletFragmentOptions(versionCode, environment, theme, walletFragmentStyle, mode);
        }
        throw new ParseException("Overread allowed size end=" + end, parcel);
    }

    public WalletFragmentOptions[] newOptionsArray(int size) {
        return new WalletFragmentOptions[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readOptions(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newOptionsArray(size);
    }
}
