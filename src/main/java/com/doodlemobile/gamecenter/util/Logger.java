/*
 * Writes warnings to the Android log unless the static enabled flag is cleared.
 */
package com.doodlemobile.gamecenter.util;

import android.util.Log;

public final class Logger {	
	public static boolean enabled = true;
	
	public static void warn( String msg ) {
		if ( enabled ) 
			Log.w( "DoodleMobile", "Warning: " + msg );
	}
}
