/*
 * Callbacks for a login attempt that succeeded or was cancelled.
 */
package com.doodlemobile.gamecenter.facebook;

public interface LoginListener {
	void onLogin();
	void onCancel();
}
