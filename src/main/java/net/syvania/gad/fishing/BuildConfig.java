package net.syvania.gad.fishing;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
