package obtemex.google.android.gms.wearable;

import obtemex.google.android.gms.common.data.Freezable;

/**
 * Freezable item with a string id and a second string from mc.
 */
public interface d extends Freezable<d> {
    String getId();

    String mc();
}
