package obtemex.google.android.gms.wearable;

import obtemex.google.android.gms.common.data.Freezable;

/**
 * Freezable item exposing an int type and an lZ value.
 */
public interface a_2 extends Freezable<a_2> {

    int getType();

    c lZ();
}
