/*
 * Shared integer status codes that request tasks compare raw results against and return.
 */
package com.doodlemobile.gamecenter.request;

public final class ResultCode {	
	public static int success = 0;		
	public static int failure = 1;	
	public static int networkError = 2;	
}
