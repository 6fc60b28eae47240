/*
 * Record holding an asset's name, path and size; its fields are set directly.
 */
package com.flurry.android;

final class Asset extends Record {
  String name;
  String path;
  int size;
}
