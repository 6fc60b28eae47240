/*
 * Horizontal placement choices that TextLabel.draw checks for each text line.
 */
package com.alvovel.mobile.font;

public enum Alignment {
	LEFT,
	CENTER,
	RIGHT;
}
