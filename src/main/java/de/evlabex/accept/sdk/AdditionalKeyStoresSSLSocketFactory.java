/*
 * Supplies the Apache HttpClient socket factory with a TLS context whose single trust manager
 * combines the X509 trust managers built from each given key store. A server chain is accepted if
 * any one of those managers accepts it. Client chains are checked only by the first manager.
 * Sockets come from this context's own socket factory instead of the base class's, and layered
 * sockets are hostname-checked with the base class's verifier after the handshake.
 */
package de.evlabex.accept.sdk;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class AdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {

	public static class AdditionalKeyStoresTrustManager implements
            X509TrustManager {

		protected ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<X509TrustManager>();


		/**
		 * Builds one TrustManagerFactory with the platform's default algorithm per key store. Any
		 * failure during this loop is rethrown unchecked. Passing no key stores leaves the list
		 * empty, so the check below throws.
		 */
		public AdditionalKeyStoresTrustManager(
				final KeyStore... additionalkeyStores) {
			final ArrayList<TrustManagerFactory> factories = new ArrayList<TrustManagerFactory>();

			try {
				for (final KeyStore keyStore : additionalkeyStores) {
					final TrustManagerFactory additionalCerts = TrustManagerFactory
							.getInstance(TrustManagerFactory
									.getDefaultAlgorithm());
					additionalCerts.init(keyStore);
					factories.add(additionalCerts);
				}

			} catch (final Exception e) {
				throw new RuntimeException(e);
			}


			// Iterate over the returned trustmanagers, and hold on
			// to any that are X509TrustManagers
			for (final TrustManagerFactory tmf : factories)
				for (final TrustManager tm : tmf.getTrustManagers())
					if (tm instanceof X509TrustManager)
						x509TrustManagers.add((X509TrustManager) tm);


			if (x509TrustManagers.size() == 0)
				throw new RuntimeException("Couldn't find any X509TrustManagers");

		}


		public void checkClientTrusted(final X509Certificate[] chain,
				final String authType) throws CertificateException {
			// Only the first collected manager decides for client chains, which is the one from
			// the first key store that produced an X509 manager.
			final X509TrustManager tm = x509TrustManagers.get(0);
			tm.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(final X509Certificate[] chain,
				final String authType) throws CertificateException {
			// Managers are tried in key-store order and the first acceptance wins. The
			// intermediate rejections are swallowed.
			for (final X509TrustManager tm : x509TrustManagers)
				try {
					tm.checkServerTrusted(chain, authType);
					return;
				} catch (final CertificateException e) {
					// try the next trust manager
				}


			// Reached only when every manager rejected the chain. The exception carries no message
			// or cause.
			throw new CertificateException();
		}

		/**
		 * Concatenates every manager's issuers. A certificate present in two stores appears twice.
		 */
		public X509Certificate[] getAcceptedIssuers() {
			final ArrayList<X509Certificate> list = new ArrayList<X509Certificate>();
			for (final X509TrustManager tm : x509TrustManagers)
				list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
			return list.toArray(new X509Certificate[list.size()]);
		}
	}


	/**
	 * The field initializer runs before the constructor body, which is why the constructor
	 * declares NoSuchAlgorithmException.
	 */
	protected SSLContext sslContext = SSLContext.getInstance("TLS");


	public AdditionalKeyStoresSSLSocketFactory(final KeyStore... keyStores)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(null, null, null, null, null, (HostNameResolver) null);
		// Null key managers and a null random source make SSLContext.init fall back to its
		// defaults. The combined trust manager is the context's only trust manager.
		sslContext.init(null, new TrustManager[] {
            new AdditionalKeyStoresTrustManager(keyStores)
        }, null);

	}


	/**
	 * The layered (proxy tunnel) path checks the host name with the base class's verifier, as
	 * the base class does after its handshake.
	 */
	@Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
		final SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// The handshake must finish before verification so that the session's peer certificates
		// are available to the verifier.
		sslSocket.startHandshake();
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
    public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	public SSLContext getSslContext()
	{
		return sslContext;
	}
}
