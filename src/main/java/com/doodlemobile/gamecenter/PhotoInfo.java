/*
 * Tag stored on an avatar ImageView; url is both the download key and the cache key.
 */
package com.doodlemobile.gamecenter;

final class PhotoInfo {

	public String url;
	public int position;

	public PhotoInfo(int position, String key) {
		this.position = position;
		this.url = key;
	}

}
