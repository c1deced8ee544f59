/*
 * Tests CertHostnameVerifier and X500NameReader against real certificates. Before the tests run,
 * keytool writes three self-signed EC certificates into a temporary PKCS12 store: one with DNS
 * subject alternative names, one with only a common name and one with an IP entry. Each check
 * wraps an alias in a proxy SSLSession and passes it to the verifier's shared instance.
 */
package com.bytedance.sdk.openadsdk.api.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

import org.junit.BeforeClass;
import org.junit.Test;

public class CertHostnameVerifierTest {
    private static KeyStore keyStore;

    /** Certificates made by the JDK's keytool, one alias each. */
    @BeforeClass
    public static void makeCertificates() throws Exception {
        File file = new File(Files.createTempDirectory("certs").toFile(), "test.p12");
        String[][] certificates = {
                {"dns", "CN=other.example", "SAN=dns:www.example.com,dns:*.example.org"},
                {"cn", "CN=cn.example.com, O=Game", null},
                {"ip", "CN=127.0.0.1", "SAN=ip:127.0.0.1"},
        };
        for (String[] c : certificates) {
            ProcessBuilder keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storepass", "secret", "-keyalg", "EC", "-alias", c[0], "-dname", c[1]);
            if (c[2] != null) {
                keytool.command().addAll(java.util.List.of("-ext", c[2]));
            }
            // inheritIO puts keytool's output in the test log, and a nonzero exit fails setup
            // before any test runs.
            assertEquals(0, keytool.inheritIO().start().waitFor());
        }
        keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keyStore.load(in, "secret".toCharArray());
        }
    }

    /** The session a TLS handshake with a peer presenting this certificate (or none) would give. */
    private static SSLSession session(String alias) {
        // The proxy answers every method with the certificate array, or throws when the alias is
        // null. It therefore suits only code that reads nothing but the peer certificates from the
        // session.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (alias == null) {
                        throw new SSLPeerUnverifiedException("peer not authenticated");
                    }
                    return new Certificate[]{keyStore.getCertificate(alias)};
                });
    }

    private static boolean verify(String host, String alias) {
        return CertHostnameVerifier.INSTANCE.verify(host, session(alias));
    }

    @Test
    public void dnsNamesMatchExactlyOrByAOneLabelWildcard() {
        assertTrue(verify("www.example.com", "dns"));
        // Letter case and a trailing dot in the host are ignored.
        assertTrue(verify("WWW.Example.com.", "dns"));
        assertTrue(verify("api.example.org", "dns"));
        // The wildcard covers exactly one label, so a host with two labels there, or with none,
        // does not match.
        assertFalse(verify("a.b.example.org", "dns"));
        assertFalse(verify("example.org", "dns"));
        // The common name is not used when DNS names are present.
        assertFalse(verify("other.example", "dns"));
    }

    @Test
    public void commonNameCountsOnlyWithoutDnsNames() {
        assertTrue(verify("cn.example.com", "cn"));
        // A common name matches only as the whole host, not as a parent domain.
        assertFalse(verify("www.cn.example.com", "cn"));
    }

    @Test
    public void ipAddressesMatchIpEntriesAndUnverifiedPeersFail() {
        assertTrue(verify("127.0.0.1", "ip"));
        assertFalse(verify("127.0.0.2", "ip"));
        // An IP host fails against a certificate that has no IP entries.
        assertFalse(verify("127.0.0.1", "cn"));
        // A session that throws SSLPeerUnverifiedException gives false, not an exception.
        assertFalse(verify("www.example.com", null));
    }

    @Test
    public void nameReaderTakesTheMostSpecificValueAndUnescapesIt() {
        X500Principal name = new X500Principal("CN=a\\,b.example\\+c, OU=x, CN=outer.example, O=\"Q, Inc\"");
        // The first CN wins over the outer one, and the escapes before the comma and the plus are
        // removed.
        assertEquals("a,b.example+c", new X500NameReader(name).getRdnValue("cn"));
        assertEquals("Q, Inc", new X500NameReader(name).getRdnValue("o"));
        // Non-ASCII text must come back intact, whether the name keeps the characters or writes
        // them as UTF-8 hex escapes.
        assertEquals("\u00e9t\u00e9", new X500NameReader(new X500Principal("CN=\u00e9t\u00e9")).getRdnValue("CN"));
        // An attribute type that the name lacks gives null.
        assertNull(new X500NameReader(name).getRdnValue("l"));
    }
}
