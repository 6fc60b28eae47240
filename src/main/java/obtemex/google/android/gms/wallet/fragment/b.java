package obtemex.google.android.gms.wallet.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import obtemex.google.android.gms.common.internal.safeparcel.a_2;
import obtemex.google.android.gms.common.internal.safeparcel.a_2.a_3;

/**
 * Parcelable creator for WalletFragmentOptions; field ids written in a must match the case numbers
 * read back in bo.
 */
public class b implements Parcelable.Creator {
    public b() {
    }

    /**
     * Writes fields 1 to 5 inside one header started at start and closed by F, so a reader can
     * skip the whole object by its length.
     */
    static void a(WalletFragmentOptions options, Parcel dest, int flags) {
        int start = obtemex.google.android.gms.common.internal.safeparcel.b.p(dest);

        obtemex.google.android.gms.common.internal.safeparcel.b.c(dest, 1, options.xH);
        obtemex.google.android.gms.common.internal.safeparcel.b.c(dest, 2, options.getEnvironment());
        obtemex.google.android.gms.common.internal.safeparcel.b.c(dest, 3, options.getTheme());
        obtemex.google.android.gms.common.internal.safeparcel.b.a(dest, 4, options.getFragmentStyle(), flags, false);
        obtemex.google.android.gms.common.internal.safeparcel.b.c(dest, 5, options.getMode());
        obtemex.google.android.gms.common.internal.safeparcel.b.F(dest, start);
    }

    public WalletFragmentOptions bo(Parcel parcel) {
        int theme = 0;
        // Defaults used when a field id is absent from the parcel: environment and mode fall back
        // to 1, theme and version to 0.
        int environment = 1;
        int versionCode = 0;
        int mode = 1;
        int mod = a_2.o(parcel);
        WalletFragmentStyle walletFragmentStyle = null;
        // Reads tagged fields in any order until the recorded end; unknown ids are skipped so
        // newer writers stay readable.
        while (parcel.dataPosition() < mod) {
            int header = a_2.n(parcel);
            switch (a_2.R(header)) {
                case 1:
                    versionCode = a_2.g(parcel, header);
                    break;
                case 2:
                    environment = a_2.g(parcel, header);
                    break;
                case 3:
                    theme = a_2.g(parcel, header);
                    break;
                case 4:
                    walletFragmentStyle = a_2.a(parcel, header, WalletFragmentStyle.CREATOR);
                    break;
                case 5:
                    mode = a_2.g(parcel, header);
                    break;
                default:
                    a_2.b(parcel, header);
                    break;
            }
        }
        // Stopping exactly at the end is required; reading past it means a field length was wrong
        // and the parcel is rejected.
        if (parcel.dataPosition() == mod) {
            return new WalletFragmentOptions(versionCode, environment, theme, walletFragmentStyle, mode);
        }
        throw new a_3("Overread allowed size end=" + mod, parcel);
    }

    public WalletFragmentOptions[] cB(int size) {
        return new WalletFragmentOptions[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return bo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return cB(size);
    }
}
