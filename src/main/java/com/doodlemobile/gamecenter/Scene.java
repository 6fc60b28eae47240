/*
 * Abstract RelativeLayout screen tied to a GameCenterActivity; subclasses implement refresh, and
 * sendToActivity forwards a request string to the activity's handleMessage.
 */
package com.doodlemobile.gamecenter;

import android.widget.RelativeLayout;

public abstract class Scene extends RelativeLayout{
	
	protected GameCenterActivity activity;
	
	public Scene(GameCenterActivity activity) {
		super(activity, null);
	}
	
	public abstract void refresh();
	
	public final void sendToActivity(String request) {
		activity.handleMessage(request);
	}
}
