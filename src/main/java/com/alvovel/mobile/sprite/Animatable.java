package com.alvovel.mobile.sprite;

/**
 * Plays the actions of an animation: setAction picks one by its id, update advances it, getFrame
 * is the frame to draw (-1 for none).
 */
public interface Animatable {
	
	int getFrame();
	void setAction(int action);
	void update(long deltaMs);
	
	int getAction();
}
