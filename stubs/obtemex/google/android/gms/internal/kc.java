// Stand-in for the Play-services data event view: one row of a DataHolder, read in place.
package obtemex.google.android.gms.internal;

import obtemex.google.android.gms.common.data.DataHolder;
import obtemex.google.android.gms.wearable.a_2;
import obtemex.google.android.gms.wearable.c;

public final class kc implements a_2, c {
    private final DataHolder holder;
    private final int row;
    private final int column;

    public kc(DataHolder holder, int row, int column) {
        this.holder = holder;
        this.row = row;
        this.column = column;
    }

    /** The event's type is the value at the row and column the buffer points it at. */
    @Override
    public int getType() {
        return holder.getInt(row, column);
    }

    /** The event's data item is the same row. */
    @Override
    public c lZ() {
        return this;
    }
}
