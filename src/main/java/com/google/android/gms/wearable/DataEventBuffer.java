/*
 * Exposes the rows of a DataHolder as DataEvent entries and reports the holder's status code as
 * this Result's status. getEntry, which the base buffer calls for each position, hands back a
 * DataEventRef for that row. The column marking primary data is named "path".
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.data.DataBuffer;
import com.google.android.gms.internal.DataEventRef;

public class DataEventBuffer extends DataBuffer implements Result {
    private final Status status;

    public DataEventBuffer(DataHolder dataHolder) {
        super(dataHolder);
        // The status is built once, at construction, from the holder's status code; the test
        // expects code 4 in and 4 out.
        this.status = new Status(dataHolder.getStatusCode());
    }

    @Override
    protected Object getEntry(int rowPosition, int columnIndex) {
        return getDataEvent(rowPosition, columnIndex);
    }

    /**
     * Each row is wrapped in a DataEventRef view over the same holder, so items are not copied.
     */
    protected DataEvent getDataEvent(int rowPosition, int columnIndex) {
        return new DataEventRef(this.dataHolder, rowPosition, columnIndex);
    }

    @Override
    protected String getPrimaryDataMarkerColumn() {
        return "path";
    }

    @Override
    public Status getStatus() {
        return this.status;
    }
}
