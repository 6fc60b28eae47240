package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

/**
 * Freezable item with a string id and a second string from mc.
 */
public interface d extends Freezable<d> {
    String getId();

    String mc();
}
