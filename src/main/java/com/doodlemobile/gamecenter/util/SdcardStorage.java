/*
 * Writes files into a fixed folder on external storage, first making sure that folder holds a
 * .nomedia marker so the media scanner skips its contents.
 */
package com.doodlemobile.gamecenter.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SdcardStorage {
	public static void writeSdcardFile( String fileName, byte [] data ) 
			throws IOException {
		ensureNoMediaDir();
		// If the folder could not be created, opening the stream throws FileNotFoundException to
		// the caller.
		try (OutputStream fos = new FileOutputStream( "/sdcard/doodlemobile_platform/" + fileName )) {
			fos.write( data );
		}
	}
	
	public static boolean ensureNoMediaDir() {
		File file = new File( "/sdcard/doodlemobile_platform/.nomedia" );
		// Returns false only if creating the folder throws; a failed createNewFile is printed but
		// still returns true.
		if ( !file.exists() ) {
			file = new File( "/sdcard/doodlemobile_platform/.nomedia" );
			try {
				file.getParentFile().mkdirs();
				
				try {
					new File( "/sdcard/doodlemobile_platform/.nomedia" )
							.createNewFile();
				}
				catch (Exception e2) {
					e2.printStackTrace(); 
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
}
