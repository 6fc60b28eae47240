// Stand-in for the Play-services wallet fragment style, written and read by its creator
// WalletFragmentStyleCreator.
package com.google.android.gms.wallet.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class WalletFragmentStyle implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<WalletFragmentStyle> CREATOR = new WalletFragmentStyleCreator();

    final int versionCode;
    Bundle attributes;
    int styleResourceId;

    /**
     * Play services also has a public no-argument constructor and setStyleResourceId; this stub
     * has neither.
     */
    WalletFragmentStyle(int versionCode, Bundle attributes, int styleResourceId) {
        this.versionCode = versionCode;
        this.attributes = attributes;
        this.styleResourceId = styleResourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        WalletFragmentStyleCreator.writeToParcel(this, dest, flags);
    }
}
