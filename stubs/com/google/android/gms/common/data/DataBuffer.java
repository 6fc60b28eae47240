// Stand-in for the Play-services data buffer: hands out one item per row of its DataHolder.
package com.google.android.gms.common.data;

public abstract class DataBuffer {
    protected final DataHolder dataHolder;

    protected DataBuffer(DataHolder holder) {
        this.dataHolder = holder;
    }

    public int getCount() {
        return dataHolder.getCount();
    }

    /** The item at a row; its values start at the row's first column. */
    public Object get(int position) {
        return getEntry(position, 0);
    }

    protected abstract Object getEntry(int rowPosition, int columnIndex);

    protected abstract String getPrimaryDataMarkerColumn();
}
