/*
 * Reads and writes whole files in the app's private internal storage. writeFile replaces the
 * file's contents with data and lets an IOException reach the caller; readFile returns the bytes
 * read, or null if the file is empty or any exception occurs.
 */
package com.doodlemobile.gamecenter.util;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppFileStorage {
	
	public static void writeFile( String fileName, byte [] data, Context context ) 
			throws IOException {
		Log.w( "xuming", "in" );
			try (FileOutputStream fos = context.openFileOutput( fileName, 
					Context.MODE_PRIVATE)) {
				fos.write( data );
				
				fos.flush();
			}
	}
	
	public static byte[] readFile( String fileName, Context context ) {
		byte [] data = null;
		
		try {
			try (FileInputStream fis = context.openFileInput( fileName )) {
				byte [] buffer = new byte[ fis.available() ];
				fis.read( buffer );
				
				if (buffer.length != 0)
				    data = buffer;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}
}
