package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

/**
 * Freezable asset of a data item: its id and the key it has in the item.
 */
public interface DataItemAsset extends Freezable<DataItemAsset> {
    String getId();

    /**
     * The key under which this asset sits in its item; it is separate from getId.
     */
    String getDataItemKey();
}
