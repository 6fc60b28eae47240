// Stand-in for the analytics report receiver: takes the agent's reports over HTTP on loopback and
// keeps them in memory for reading back. Start it with main (port argument, default 8642), or
// from a test with port 0, and point FlurryAgent.reportUrl at url().
package com.flurry.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class ReportReceiver {
  private final HttpServer server;
  private final List<byte[]> reports = new ArrayList<byte[]>();

  public ReportReceiver(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/report", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
        synchronized (reports) {
          reports.add(body.toByteArray());
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
      }
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
  }

  public List<byte[]> reports() {
    synchronized (reports) {
      return new ArrayList<byte[]>(reports);
    }
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    ReportReceiver receiver = new ReportReceiver(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
    System.out.println("report receiver at " + receiver.url());
  }
}
