package obtemex.google.android.gms.wallet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;

import obtemex.google.android.gms.common.internal.safeparcel.a_2.a_3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletFragmentParcelTest {

    private static Parcel written(WalletFragmentOptions options) {
        Parcel parcel = Parcel.obtain();
        b.a(options, parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void optionsWithStyleReadBackTheSame() {
        Bundle attributes = new Bundle();
        attributes.putString("buyButtonText", "Buy");
        WalletFragmentStyle style = new WalletFragmentStyle(1, attributes, 42);
        Parcel parcel = written(new WalletFragmentOptions(2, 3, 4, style, 5));

        WalletFragmentOptions read = new b().bo(parcel);

        assertEquals(2, read.xH);
        assertEquals(3, read.getEnvironment());
        assertEquals(4, read.getTheme());
        assertEquals(5, read.getMode());
        assertEquals(1, read.getFragmentStyle().xH);
        assertEquals(42, read.getFragmentStyle().acU);
        assertEquals("Buy", read.getFragmentStyle().acT.getString("buyButtonText"));
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void absentStyleAndBundleReadAsNull() {
        WalletFragmentOptions read = new b().bo(written(new WalletFragmentOptions(0, 1, 0, null, 1)));
        assertNull(read.getFragmentStyle());

        Parcel parcel = Parcel.obtain();
        new WalletFragmentStyle(0, null, 7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        WalletFragmentStyle style = WalletFragmentStyle.CREATOR.createFromParcel(parcel);
        assertNull(style.acT);
        assertEquals(7, style.acU);
    }

    @Test
    public void recordedSizeSmallerThanTheFieldsIsRefused() {
        Parcel parcel = written(new WalletFragmentOptions(2, 3, 4, null, 5));
        parcel.setDataPosition(4);
        int size = parcel.readInt();
        parcel.setDataPosition(4);
        parcel.writeInt(size - 4);
        parcel.setDataPosition(0);

        assertThrows(a_3.class, () -> new b().bo(parcel));
    }
}
