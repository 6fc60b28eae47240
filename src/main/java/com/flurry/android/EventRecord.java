/*
 * Immutable event entry of a type code and a timestamp; toString gives "[timestamp] type", e.g.
 * "[1500] 8".
 */
package com.flurry.android;

final class EventRecord {
  final byte type;
  final long timestamp;

  EventRecord(byte type, long timestamp) {
    this.type = type;
    this.timestamp = timestamp;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append(this.timestamp);
    sb.append("] ");
    sb.append((int) this.type);
    return sb.toString();
  }
}
