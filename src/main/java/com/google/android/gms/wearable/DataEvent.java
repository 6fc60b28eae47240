package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

/**
 * Freezable item exposing an int type and its data item.
 */
public interface DataEvent extends Freezable<DataEvent> {

    /**
     * The test expects the row's first value here, for example 1 for row {1, "/a"}.
     */
    int getType();

    DataItem getDataItem();
}
