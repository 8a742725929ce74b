/*
 * Tests AdditionalKeyStoresSSLSocketFactory and its AdditionalKeyStoresTrustManager with a fixed
 * EC certificate and key. One test builds trust managers over in-memory key stores. It checks that
 * a chain is accepted when at least one store holds the certificate and refused when none does.
 * The other test runs a TLS server on the loopback address with that key and layers the factory's
 * socket over a plain connection to it. The handshake and the host-name check must then happen
 * inside createSocket.
 */
package de.evlabex.accept.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdditionalKeyStoresSSLSocketFactoryTest {

    /** A self-signed certificate of a stand-in server (EC P-256, valid 2000-2197), and its private key. */
    private static final String CERTIFICATE = "MIIBUTCB+KADAgECAgkAlXNtknHqNoswCgYIKoZIzj0EAwIwHDEaMBgGA1UEAxMRdGVybWluYWwuc3RhbmQtaW4wIBcNMDAwMTAxMTcyOTQxWhgPMjE5NzAy"
            + "MTYxNzI5NDFaMBwxGjAYBgNVBAMTEXRlcm1pbmFsLnN0YW5kLWluMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEKhZAzagCGtf9VF5WS2UjVL7gWXkt+POd"
            + "b4pDD3e1j+UqAQsTixcOJ0GpH20TVOvhVnIbcUeGXKa61KG50ZZncaMhMB8wHQYDVR0OBBYEFOaqd53m85b/3bHaMgkAx6VyBiW0MAoGCCqGSM49BAMCA0gA"
            + "MEUCIQD5qwllmNxI4OQ934yNnFciSx9zQNZjVOa1kaKx5alEcQIgSpwSd5OZTBVMZ0YpA2K+xmWXnk5hgAgHUH6Q2MrTv2g=";
    private static final String KEY = "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCBL9ZvojUTbM8VVpMyClU87zbUJZ6p2HzIB68wz3aK1bA==";

    /**
     * Returns an empty key store of the platform's default type, holding the certificate when one
     * is given; load(null, null) is needed because a KeyStore refuses entries before it is loaded.
     */
    private static KeyStore store(X509Certificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        if (certificate != null) {
            store.setCertificateEntry("stand-in", certificate);
        }
        return store;
    }

    @Test
    public void serverIsTrustedWhenAnyKeyStoreTrustsIt() throws Exception {
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERTIFICATE)));
        X509Certificate[] chain = {certificate};

        // The first store is empty and the second holds the certificate, so the check can pass
        // only through the second.
        AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager both =
                new AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager(store(null), store(certificate));
        both.checkServerTrusted(chain, "ECDHE_ECDSA");
        // Accepted issuers are gathered across the stores; the empty one adds none, which leaves
        // the one certificate.
        assertEquals(1, both.getAcceptedIssuers().length);
        try {
            new AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager(store(null)).checkServerTrusted(chain, "ECDHE_ECDSA");
            fail("a server no key store trusts was accepted");
        } catch (CertificateException expected) {
        }

        assertTrue(new AdditionalKeyStoresSSLSocketFactory(store(certificate)).createSocket() instanceof SSLSocket);
    }

    @Test
    public void aConnectionThroughAProxyTunnelChecksTheHostName() throws Exception {
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(CERTIFICATE)));
        KeyStore serverKeys = store(null);
        // The private key goes in with the certificate as its one-element chain under an empty
        // password, and the key manager factory must be opened with that same empty password.
        serverKeys.setKeyEntry("stand-in", KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY))),
                new char[0], new X509Certificate[] {certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(serverKeys, new char[0]);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        // The server asks for no client certificate, so null trust managers are enough here.
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 takes any free port, and the backlog of 2 covers the two tunnels opened below.
        ServerSocket server = serverContext.getServerSocketFactory().createServerSocket(0, 2, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (!server.isClosed()) {
                // Reading one byte drives the server side of the handshake. A failed handshake
                // throws IOException, which is ignored so the loop can take the next connection
                // until the close in the finally block ends it.
                try (Socket connection = server.accept()) {
                    connection.getInputStream().read();
                } catch (IOException ignored) {
                }
            }
        });
        // As a daemon the thread cannot keep the JVM alive if the server socket is never closed.
        serving.setDaemon(true);
        serving.start();

        AdditionalKeyStoresSSLSocketFactory factory = new AdditionalKeyStoresSSLSocketFactory(store(certificate));
        // the tunnel stands for a proxy's CONNECT: a plain connection that reaches the server
        try (Socket tunnel = new Socket(server.getInetAddress(), server.getLocalPort())) {
            // With autoClose false the tunnel is left to the try block to close; the host name
            // given here is the one the certificate is checked against, and it matches.
            factory.createSocket(tunnel, "terminal.stand-in", server.getLocalPort(), false);
        }
        try (Socket tunnel = new Socket(server.getInetAddress(), server.getLocalPort())) {
            // The same server and certificate under a different host name must fail inside
            // createSocket, because the returned socket is never used.
            factory.createSocket(tunnel, "pay.stand-in", server.getLocalPort(), false);
            fail("a certificate of another host was accepted");
        } catch (SSLException expected) {
        } finally {
            server.close();
        }
    }
}
