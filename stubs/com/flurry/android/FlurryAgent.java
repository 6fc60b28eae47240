// Stand-in for the analytics agent, written from the tree's session tasks (AgentResumeTask,
// AgentInitTask, DelayedEndTask) and its event record ReportPacket: events are kept as ReportPackets,
// turned into a report when the session ends, kept in the app's files and sent to reportUrl.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
  static final String TAG = "FlurryAgent";
  private static final int VERSION = 1;

  /** Where the reports go: a setting, pointing at the report receiver on this machine by default. */
  public static String reportUrl = "http://127.0.0.1:8642/report";
  static long endDelayMillis = 10000;
  static boolean flushOnEnd = false;

  static FlurryAgent agent;

  boolean initialized;
  final Handler handler;
  Flusher reporter;
  private final List<ReportPacket> events = new ArrayList<ReportPacket>();
  private boolean sessionActive;
  private int openContexts;

  private FlurryAgent() {
    HandlerThread thread = new HandlerThread(TAG);
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  private static synchronized FlurryAgent get() {
    if (agent == null) {
      agent = new FlurryAgent();
    }
    return agent;
  }

  /**
   * The API key is ignored here; Flurry files the session's reports under the app that key names.
   */
  public static void onStartSession(Context context, String apiKey) {
    FlurryAgent agent = get();
    agent.handler.post(new AgentResumeTask(agent, context.getApplicationContext(), false));
  }

  public static void onEndSession(Context context) {
    FlurryAgent agent = get();
    agent.handler.post(new AgentInitTask(agent, false, context.getApplicationContext()));
  }

  public static void logEvent(final String eventName) {
    final FlurryAgent agent = get();
    final long time = System.currentTimeMillis();
    agent.handler.post(new Runnable() {
      public void run() {
        // writeUTF cannot write null: such an event is kept under an empty name.
        agent.events.add(new ReportPacket(eventName == null ? "" : eventName, null, time));
      }
    });
  }

  static int getVersion() {
    return VERSION;
  }

  static void initialize(FlurryAgent agent, Context context) {
    agent.reporter = new Flusher(context.getFileStreamPath(".flurryreports"));
    agent.reporter.load();
    agent.initialized = true;
  }

  static void startSession(FlurryAgent agent, Context context, boolean force) {
    agent.openContexts++;
    if (!agent.sessionActive || force) {
      agent.sessionActive = true;
      Log.i(TAG, "session started");
      agent.reporter.flush();
    }
  }

  /** Turns the events logged so far into one report: their ReportPackets, one after another. */
  void loadState() {
    openContexts = Math.max(0, openContexts - 1);
    if (events.isEmpty()) {
      return;
    }
    ByteArrayOutputStream report = new ByteArrayOutputStream();
    for (ReportPacket event : events) {
      byte[] bytes = event.toBytes();
      report.write(bytes, 0, bytes.length);
    }
    events.clear();
    reporter.add(report.toByteArray());
  }

  void startLogging() {
    reporter.save();
  }

  static void endSession(FlurryAgent agent) {
    if (agent.openContexts > 0 || !agent.sessionActive) {
      return;
    }
    agent.sessionActive = false;
    Log.i(TAG, "session ended");
    agent.reporter.flush();
  }
}
