/*
 * Callback that a Button calls with its index when released inside its bounds.
 */
package com.alvovel.mobile.widget;

public abstract interface SelectListener {
	public abstract void select(int index);
}
