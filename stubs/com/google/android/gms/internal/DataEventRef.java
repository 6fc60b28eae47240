// Stand-in for the Play-services data event view: one row of a DataHolder, read in place.
package com.google.android.gms.internal;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;

public final class DataEventRef implements DataEvent, DataItem {
    private final DataHolder holder;
    private final int row;
    private final int column;

    public DataEventRef(DataHolder holder, int row, int column) {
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
    public DataItem getDataItem() {
        return this;
    }
}
