// Stand-in for the Play-services wallet fragment options, as its creator
// WalletFragmentOptionsCreator writes and reads them.
package com.google.android.gms.wallet.fragment;

/**
 * No newBuilder here, unlike Play services, where options are built through
 * WalletFragmentOptions.newBuilder().
 */
public final class WalletFragmentOptions {
    final int versionCode;
    private final int environment;
    private final int theme;
    private final WalletFragmentStyle fragmentStyle;
    private final int mode;

    WalletFragmentOptions(int versionCode, int environment, int theme, WalletFragmentStyle fragmentStyle, int mode) {
        this.versionCode = versionCode;
        this.environment = environment;
        this.theme = theme;
        this.fragmentStyle = fragmentStyle;
        this.mode = mode;
    }

    public int getEnvironment() {
        return environment;
    }

    public int getTheme() {
        return theme;
    }

    public WalletFragmentStyle getFragmentStyle() {
        return fragmentStyle;
    }

    public int getMode() {
        return mode;
    }
}
