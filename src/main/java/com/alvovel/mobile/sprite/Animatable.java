package com.alvovel.mobile.sprite;

/**
 * The index selects the current frame among getCount() frames.
 */
public interface Animatable {
	
	int getIndex();
	void setIndex(int index);
	void setDuration(long duration);
	
	int getCount();
}
