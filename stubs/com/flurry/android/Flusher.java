// Stand-in part of the analytics agent: the pending reports, kept in a file and sent to
// FlurryAgent.reportUrl; a report is dropped once the receiver has it.
package com.flurry.android;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class Flusher {
  private final File file;
  private final List<byte[]> pending = new ArrayList<byte[]>();

  Flusher(File file) {
    this.file = file;
  }

  void load() {
    if (!file.exists()) {
      return;
    }
    DataInputStream in = null;
    try {
      in = new DataInputStream(new FileInputStream(file));
      for (int count = in.readInt(); count > 0; count--) {
        byte[] report = new byte[in.readInt()];
        in.readFully(report);
        pending.add(report);
      }
    } catch (IOException e) {
      Logger.debug(FlurryAgent.TAG, "Unable to read kept reports: " + e);
    } finally {
      IoUtils.closeQuietly(in);
    }
  }

  void add(byte[] report) {
    pending.add(report);
  }

  void save() {
    DataOutputStream out = null;
    try {
      out = new DataOutputStream(new FileOutputStream(file));
      out.writeInt(pending.size());
      for (byte[] report : pending) {
        out.writeInt(report.length);
        out.write(report);
      }
    } catch (IOException e) {
      Logger.debug(FlurryAgent.TAG, "Unable to keep reports: " + e);
    } finally {
      IoUtils.closeQuietly(out);
    }
  }

  /** Sends the pending reports in order; stops at the first that does not go through. */
  void flush() {
    boolean sent = false;
    for (Iterator<byte[]> it = pending.iterator(); it.hasNext(); ) {
      if (!send(it.next())) {
        break;
      }
      it.remove();
      sent = true;
    }
    if (sent) {
      save();
    }
  }

  private static boolean send(byte[] report) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(FlurryAgent.reportUrl).openConnection();
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/octet-stream");
      OutputStream out = connection.getOutputStream();
      out.write(report);
      out.close();
      return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    } catch (IOException e) {
      Logger.debug(FlurryAgent.TAG, "Report not sent: " + e);
      return false;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
