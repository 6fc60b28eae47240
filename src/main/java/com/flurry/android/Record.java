package com.flurry.android;

/**
 * Common base type for the parsed data records below.
 */
abstract class Record {
  // marker class
}
