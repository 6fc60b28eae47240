// Stand-in for the Play-services Freezable type: the tree calls none of its members.
package com.google.android.gms.common.data;

/**
 * This declares no members, unlike the Play-services Freezable, which has freeze and isDataValid.
 */
public interface Freezable<T> {
}
