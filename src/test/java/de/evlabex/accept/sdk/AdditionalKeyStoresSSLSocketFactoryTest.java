package de.evlabex.accept.sdk;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.SSLSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AdditionalKeyStoresSSLSocketFactoryTest {

    /** A self-signed certificate of a stand-in server (EC P-256, valid 2000-2199). */
    private static final String CERTIFICATE = "MIIBUDCB96ADAgECAghqP1HJ5suQzjAKBggqhkjOPQQDAjAcMRowGAYDVQQDExF0ZXJtaW5hbC5zdGFuZC1pbjAgFw0wMDAx"
            + "MDEwMDAwMDBaGA8yMTk5MTExMzAwMDAwMFowHDEaMBgGA1UEAxMRdGVybWluYWwuc3RhbmQtaW4wWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAS2yi54"
            + "9pc0x6La3AFPtJaXJKMeySlzzG9Kq/kFHSnOIVsNH9+3TOLlDqPYlJFsXw+TflPaAx+dMiGxBKDMHpXGoyEwHzAdBgNVHQ4EFgQUumYjVVRvN2xBvSon"
            + "6am4vpn/2FwwCgYIKoZIzj0EAwIDSAAwRQIhAMOMdwKzFzopwBclBekjg75dxN0NwIzKG3NrrcvhrPgoAiASneU3JjZib4Th3enKUxfE6+7RdOOchWZo"
            + "vtgRevkztA==";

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

        AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager both =
                new AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager(store(null), store(certificate));
        both.checkServerTrusted(chain, "ECDHE_ECDSA");
        assertEquals(1, both.getAcceptedIssuers().length);
        try {
            new AdditionalKeyStoresSSLSocketFactory.AdditionalKeyStoresTrustManager(store(null)).checkServerTrusted(chain, "ECDHE_ECDSA");
            fail("a server no key store trusts was accepted");
        } catch (CertificateException expected) {
        }

        assertTrue(new AdditionalKeyStoresSSLSocketFactory(store(certificate)).createSocket() instanceof SSLSocket);
    }
}
