/*
 * Declares an empty interface with no methods to implement.
 */
package com.doodlemobile.gamecenter;

public interface FeatureViewResetCallBack {
}
