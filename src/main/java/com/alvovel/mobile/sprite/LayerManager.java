/*
 * Keeps a static map; clearAll, the only operation here, empties it.
 */
package com.alvovel.mobile.sprite;

import java.util.HashMap;

public final class LayerManager {

	private static HashMap entries = new HashMap();

	public static void clearAll() {
		entries.clear();
	}
}
