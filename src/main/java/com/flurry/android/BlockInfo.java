/*
 * Record for a named block with byte block and theme ids, read in that order from a DataInput.
 * toString casts the ids to int, so a byte 0xFF prints as -1; parent is not set by either
 * constructor.
 */
package com.flurry.android;

import java.io.DataInput;
import java.io.IOException;

final class BlockInfo extends Record {
  String name;
  byte blockId;
  byte themeId;

  Theme parent;

  BlockInfo(DataInput in) throws IOException {
    name = in.readUTF();
    blockId = in.readByte();
    themeId = in.readByte();
  }

  BlockInfo() {
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("{name: ");
    sb.append(name);
    sb.append(", blockId: ");
    sb.append((int) blockId);
    sb.append(", themeId: ");
    sb.append((int) themeId);
    return sb.toString();
  }
}
