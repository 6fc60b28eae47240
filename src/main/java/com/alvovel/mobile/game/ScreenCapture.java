package com.alvovel.mobile.game;

/**
 * Receives a captured screen.
 */
public interface ScreenCapture {
}
