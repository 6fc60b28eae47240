/*
 * Keeps two static, process-wide lists of login and logout listeners and calls them back in
 * registration order. Listeners are never removed, and a listener added twice is called twice per
 * notification.
 */
package com.doodlemobile.gamecenter.facebook;

import java.util.Iterator;
import java.util.LinkedList;

public final class LoginListeners {
	/**
	 * Raw list, so each entry is cast back to LoginListener when notified; addLoginListener
	 * accepts only that type, which keeps the cast valid.
	 */
	private static LinkedList loginListeners = new LinkedList();
	private static LinkedList logoutListeners = new LinkedList();

	public static void addLoginListener( LoginListener loginListener) {
		loginListeners.add(loginListener);
	}

	public static void addLogoutListener( LogoutListener logoutListener) {
		logoutListeners.add(logoutListener);
	}
	// Walks the logout listeners without notifying them.
	public static void flushLogoutListeners() {
		for (Object logoutListener : logoutListeners) {
		}
	}
	public static void notifyCancel() {
		// The fail-fast iterator throws ConcurrentModificationException if a listener registers
		// another login listener during this loop.
		for (Iterator iterator = loginListeners.iterator(); iterator.hasNext();) {
			LoginListener loginListener = (LoginListener) iterator.next();
			loginListener.onCancel();
		}
	}
	public static void notifyLogin() {
		for (Iterator iterator = loginListeners.iterator(); iterator.hasNext();) {
			LoginListener loginListener = (LoginListener) iterator.next();
			loginListener.onLogin();
		}
	}

	public static void notifyLogout() {
		for (Iterator iterator = logoutListeners.iterator(); iterator.hasNext();) {
			LogoutListener logoutListener = (LogoutListener) iterator.next();
			logoutListener.onLogout();
		}
	}
}
