/*
 * Robolectric tests of the analytics agent's session reports, which are sent to a local
 * ReportReceiver. Each session starts, logs events and ends. runAgent then advances the agent
 * handler's looper by endDelayMillis, so the delayed end-of-session work runs and the report goes
 * out. eventNames decodes a received report to check which events it carried.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;


import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlurryAgentTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private ReportReceiver receiver;

  @Before
  public void setUp() throws IOException {
    // Clearing the static agent lets each test start without an agent left over from the previous
    // one.
    FlurryAgent.agent = null;
    receiver = new ReportReceiver(0);
    FlurryAgent.reportUrl = receiver.url();
  }

  @After
  public void tearDown() {
    receiver.stop();
  }

  private static void runAgent() {
    shadowOf(FlurryAgent.agent.handler.getLooper()).idleFor(Duration.ofMillis(FlurryAgent.endDelayMillis));
  }

  /**
   * A report is read as repeated records. Each record holds a short equal to getVersion, the event
   * name, a short parameter count followed by that many key and value strings, and then two longs.
   */
  private static List<String> eventNames(byte[] report) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(report));
    List<String> names = new ArrayList<String>();
    while (in.available() > 0) {
      assertEquals(FlurryAgent.getVersion(), in.readShort());
      names.add(in.readUTF());
      for (int params = in.readShort(); params > 0; params--) {
        in.readUTF();
        in.readUTF();
      }
      in.readLong();
      in.readLong();
    }
    return names;
  }

  private void session(String... events) {
    FlurryAgent.onStartSession(context, "key");
    for (String event : events) {
      FlurryAgent.logEvent(event);
    }
    FlurryAgent.onEndSession(context);
    runAgent();
  }

  @Test
  public void endedSessionReachesTheReceiverAsItsEvents() throws IOException {
    session("time_mode", "endless_mode");

    assertEquals(1, receiver.reports().size());
    assertEquals(List.of("time_mode", "endless_mode"), eventNames(receiver.reports().get(0)));
  }

  @Test
  public void reportNotSentIsKeptForTheNextSession() throws IOException {
    // With the receiver stopped, the first session's report cannot be delivered. The test then
    // expects it to reach the new receiver ahead of the second session's report.
    receiver.stop();
    session("first");

    receiver = new ReportReceiver(0);
    FlurryAgent.reportUrl = receiver.url();
    FlurryAgent.agent = null;
    session("second");

    assertEquals(2, receiver.reports().size());
    assertEquals(List.of("first"), eventNames(receiver.reports().get(0)));
    assertEquals(List.of("second"), eventNames(receiver.reports().get(1)));
  }

  @Test
  public void eventWithNullNameIsAccepted() throws IOException {
    FlurryAgent.onStartSession(context, "key");
    FlurryAgent.logEvent(null);
    FlurryAgent.onEndSession(context);
    runAgent();

    // A null event name is expected to come out as an empty string.
    assertEquals(List.of(""), eventNames(receiver.reports().get(0)));
  }
}
