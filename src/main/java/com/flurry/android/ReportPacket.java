/*
 * Holds one event with a name, a parameter map and a time. toBytes writes it with a
 * DataOutputStream: version as a short, name by writeUTF, parameter count as a short, then each
 * key and value by writeUTF, then time and sequence as longs. version is read from the agent at
 * construction. An IOException yields an empty array, and the stream is closed in every case.
 */
package com.flurry.android;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

final class ReportPacket {
  // version
  private int version;

  // event name
  private String name;

  // event parameters
  private Map params;

  // event timestamp
  private long time;

  private long sequence;

  private boolean sent;

  public ReportPacket(String name, Map params, long time) {
    this.version = FlurryAgent.getVersion();
    this.name = name;
    this.params = params;
    this.time = time;

    this.sent = false;
  }

  /**
   * Serialized data.
   */
  public final byte[] toBytes() {
    DataOutputStream stream = null;
    try {
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        stream = new DataOutputStream(baos);
        // log version
        stream.writeShort(this.version);

        // log event name
        stream.writeUTF(this.name);

        // write parameters
        if (this.params == null) {
          // A null map is written as a count of zero, the same as an empty one.
          stream.writeShort(0);
        } else {
          stream.writeShort(this.params.size());

          for (Object o : this.params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            // Keys and values must be Strings or the cast throws; each passes through
            // IoUtils.truncate with a limit of 255 before writeUTF.
            stream.writeUTF(IoUtils.truncate((String) entry.getKey(),
                Byte.MAX_VALUE * 2 + 1));
            stream.writeUTF(IoUtils.truncate((String) entry.getValue(),
                Byte.MAX_VALUE * 2 + 1));
          }
        }

        // log event time
        stream.writeLong(this.time);

        // log sequence of events
        stream.writeLong(this.sequence);

        stream.flush();
        return baos.toByteArray();
      } catch (IOException e) {
        // should not occur
        return new byte[0];
      }
    } finally {
      IoUtils.closeQuietly(stream);
    }
  }
}
