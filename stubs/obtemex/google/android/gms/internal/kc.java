// Stand-in for the Play-services data event view: one row of a DataHolder, read in place.
package obtemex.google.android.gms.internal;

import obtemex.google.android.gms.common.data.DataHolder;
import obtemex.google.android.gms.wearable.a_2;
import obtemex.google.android.gms.wearable.c;

public final class kc implements a_2, c {
    private final DataHolder holder;
    private final int row;

    public kc(DataHolder holder, int row, int column) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public int getType() {
        return ((Number) holder.getValue("event_type", row)).intValue();
    }

    /** The event's data item is the same row. */
    @Override
    public c lZ() {
        return this;
    }
}
