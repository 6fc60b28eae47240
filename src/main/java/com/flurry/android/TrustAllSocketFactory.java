/*
 * Apache HttpClient SSLSocketFactory that creates its sockets from its own TLS SSLContext rather
 * than through the superclass. The layered createSocket also runs the superclass's host name
 * verifier on the new socket before returning it.
 */
package com.flurry.android;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory {
  private SSLContext sslContext;

  public TrustAllSocketFactory(KeyStore keyStore) throws KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, UnrecoverableKeyException {
    super(keyStore);
    sslContext = SSLContext.getInstance("TLS");
    // Null key managers, trust managers and random make the context use the provider's defaults
    // for each.
    sslContext.init(null, null, null);
  }

  public final Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }

  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host,
        port, autoClose);
    // verify throws an IOException when the host name does not match, so no socket is returned in
    // that case.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }
}
