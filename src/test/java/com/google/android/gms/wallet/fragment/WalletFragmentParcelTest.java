/*
 * Round-trip tests for the wallet fragment safe-parcel creators: options with and without a nested
 * style, a style without a bundle, and a header whose recorded size is too small. written
 * serializes the options and rewinds the parcel to 0, so reading starts at the header.
 */
package com.google.android.gms.wallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentParcelTest {

    private static Parcel written(WalletFragmentOptions options) {
        Parcel parcel = Parcel.obtain();
        WalletFragmentOptionsCreator.writeToParcel(options, parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void optionsWithStyleReadBackTheSame() {
        Bundle attributes = new Bundle();
        attributes.putString("buyButtonText", "Buy");
        WalletFragmentStyle style = new WalletFragmentStyle(1, attributes, 42);
        Parcel parcel = written(new WalletFragmentOptions(2, 3, 4, style, 5));

        WalletFragmentOptions read = new WalletFragmentOptionsCreator().readOptions(parcel);

        assertEquals(2, read.versionCode);
        assertEquals(3, read.getEnvironment());
        assertEquals(4, read.getTheme());
        assertEquals(5, read.getMode());
        assertEquals(1, read.getFragmentStyle().versionCode);
        assertEquals(42, read.getFragmentStyle().styleResourceId);
        assertEquals("Buy", read.getFragmentStyle().attributes.getString("buyButtonText"));
        // The reader must stop exactly where the writing ended, leaving no bytes unread.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void absentStyleAndBundleReadAsNull() {
        WalletFragmentOptions read = new WalletFragmentOptionsCreator().readOptions(written(new WalletFragmentOptions(0, 1, 0, null, 1)));
        assertNull(read.getFragmentStyle());

        Parcel parcel = Parcel.obtain();
        // Writing through the style's own writeToParcel and CREATOR checks the null-bundle case
        // through the Parcelable entry points.
        new WalletFragmentStyle(0, null, 7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WalletFragmentStyle style = WalletFragmentStyle.CREATOR.createFromParcel(parcel);
        assertNull(style.attributes);
        assertEquals(7, style.styleResourceId);
    }

    @Test
    public void recordedSizeSmallerThanTheFieldsIsRefused() {
        Parcel parcel = written(new WalletFragmentOptions(2, 3, 4, null, 5));
        // The int at offset 4 is treated as the object's recorded size. Shrinking it by 4 puts the
        // recorded end before the last field finishes, so readOptions' final position check
        // throws.
        parcel.setDataPosition(4);
        int size = parcel.readInt();
        parcel.setDataPosition(4);
        parcel.writeInt(size - 4);
        parcel.setDataPosition(0);

        assertThrows(ParseException.class, () -> new WalletFragmentOptionsCreator().readOptions(parcel));
    }
}
