package com.doodlemobile.gamecenter.util;

/**
 * Both methods return baseUrl plus name as is. baseUrl is public and mutable.
 */
public final class AvatarUrlBuilder {
	public static String baseUrl = "https://s3.amazonaws.com/dm-games/user_icons/";
    
    public static String getUserIconUrl( String name ) {
        return baseUrl + name;
    }
    
    public static String getIconUrl( String name ) {
    	return baseUrl + name;
    }
}
