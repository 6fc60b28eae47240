/*
 * Callback that LoginListeners.notifyLogout calls on each registered listener.
 */
package com.doodlemobile.gamecenter.facebook;

public interface LogoutListener {
    public void onLogout();
}
