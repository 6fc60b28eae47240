/*
 * Empty final class with no members.
 */
package com.doodlemobile.gamecenter.stub;

public final class Placeholder
{
}
