/*
 * Builds avatar URLs by appending a name to the public, mutable baseUrl; both methods give
 * identical results.
 */
package com.doodlemobile.gamecenter.util;

public final class AvatarUrlBuilder {
	public static String baseUrl = "http://127.0.0.1:8643/avatar/";
    
    public static String getUserIconUrl( String name ) {
        return baseUrl + name;
    }
    
    public static String getIconUrl( String name ) {
    	return baseUrl + name;
    }
}
