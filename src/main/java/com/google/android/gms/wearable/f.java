/*
 * Empty interface with no members, so implementers need provide nothing.
 */
package com.google.android.gms.wearable;

public interface f {
}
