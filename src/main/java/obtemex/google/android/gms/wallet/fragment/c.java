package obtemex.google.android.gms.wallet.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import obtemex.google.android.gms.common.internal.safeparcel.a_2;
import obtemex.google.android.gms.common.internal.safeparcel.a_2.a_3;

/**
 * Parcelable creator for WalletFragmentStyle; ids 1 to 3 here must match the writer a above.
 */
public class c implements Parcelable.Creator {
    public c() {
    }

    static void a(WalletFragmentStyle style, Parcel dest, int flags) {
        int start = obtemex.google.android.gms.common.internal.safeparcel.b.p(dest);

        obtemex.google.android.gms.common.internal.safeparcel.b.c(dest, 1, style.xH);
        // The false flag passes through to b.a for the bundle field.
        obtemex.google.android.gms.common.internal.safeparcel.b.a(dest, 2, style.acT, false);
        obtemex.google.android.gms.common.internal.safeparcel.b.c(dest, 3, style.acU);
        obtemex.google.android.gms.common.internal.safeparcel.b.F(dest, start);
    }

    public WalletFragmentStyle bp(Parcel parcel) {
        int styleResourceId = 0;
        int mod = a_2.o(parcel);
        // The bundle stays null when field 2 is absent, and the style is still built.
        Bundle bundle = null;
        int i = 0;
        while (parcel.dataPosition() < mod) {
            int header = a_2.n(parcel);
            switch (a_2.R(header)) {
                case 1:
                    i = a_2.g(parcel, header);
                    break;
                case 2:
                    bundle = a_2.p(parcel, header);
                    break;
                case 3:
                    styleResourceId = a_2.g(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        // Any position other than the exact end throws rather than returning a partly read style.
        if (parcel.dataPosition() == mod) {
            return new WalletFragmentStyle(i, bundle, styleResourceId);
        }
        throw new a_3("Overread allowed size end=" + mod, parcel);
    }

    public WalletFragmentStyle[] cC(int size) {
        return new WalletFragmentStyle[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return bp(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return cC(size);
    }
}
