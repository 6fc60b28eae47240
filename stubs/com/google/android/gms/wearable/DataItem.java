// Stand-in for the Play-services wearable data item: the tree uses it only as a return type.
package com.google.android.gms.wearable;

/**
 * This declares no members, unlike the wearable DataItem, which gives its URI and data.
 */
public interface DataItem {
}
