package com.doodlemobile.gamecenter;

/**
 * Looks up the host app's resources by name, so the library needs no R class of its own.
 */
public final class ResourceFileManager {
	/** The resource id of type/name in package pkg, or 0 when there is none. */
	public static int getIdentifier(String pkg, String type, String name) {
		// This relies on the settings already being built with a context, since getInstance gets
		// null here.
		return DoodleMobileSettings.getInstance(null).context.getResources()
				.getIdentifier(name, type, pkg);
	}
}
