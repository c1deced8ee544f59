/*
 * Checks that a TLS peer's certificate was issued for the host being connected to, returning true
 * or false instead of throwing. verify takes the peer's first certificate and picks a path by the
 * form of the host. Hosts that look like IP addresses are compared exactly against the
 * certificate's IP-address alternative names. Other hosts are compared against its DNS-name
 * entries, with the subject common name used only when there are no DNS entries. A wildcard name
 * matches exactly one leftmost label, and the class holds no mutable state.
 */
package com.bytedance.sdk.openadsdk.api.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier implements HostnameVerifier {

    /**
     * Shared instance; the constructor is private, so this is the only way to obtain the verifier.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    /*java.util.regex.Pattern for recognizing IP addresses. Either IPv4 or IPv6 address.*/
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");


    private CertHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate; SSLPeerUnverifiedException is a subclass of
            // SSLException, so an unverified peer yields false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHost(host, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyHost(String host, X509Certificate certificate) {

        return isIpAddress(host)
                ? matchSubjectAltName(host, certificate)
                : matchCommonName(host, certificate);
    }

    private boolean matchSubjectAltName(String host, X509Certificate certificate) {

        // 7 is the X.509 iPAddress general-name tag; equalsIgnoreCase lets IPv6 hex digits match
        // in either case.
        List<String> subjectAltsList = getSubjectAltNames(certificate, 7);

        for (int i = 0, size = subjectAltsList.size(); i < size; ++i) {
            if (host.equalsIgnoreCase(subjectAltsList.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean matchCommonName(String host, X509Certificate certificate) {
        // Lowercasing the host here means matchHostName only has to lowercase the certificate's
        // name.
        host = host.toLowerCase(Locale.US);
        boolean hasDns = false;

        List<String> subjectAltList = getSubjectAltNames(certificate, 2);

        for (int i = 0, size = subjectAltList.size(); i < size; ++i) {
            hasDns = true;
            if (matchHostName(host, subjectAltList.get(i))) {
                return true;
            }
        }

        // The common name is read only when the certificate has no DNS entries at all, so a
        // certificate whose DNS names all miss fails even if its CN would match.
        if (!hasDns) {
            X500Principal principal = certificate.getSubjectX500Principal();
            X500NameReader reader = new X500NameReader(principal);
            String commonName = reader.getRdnValue("cn");
            if (commonName != null) {

                return matchHostName(host, commonName);
            }
        }

        return false;
    }

    private static boolean isIpAddress(String s) {
        return IP_ADDRESS_PATTERN.matcher(s).matches();
    }

    /**
     * Each entry is a list of an Integer tag and a value; null, short or untagged entries are
     * skipped, and a parse failure counts as no names.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<?> entries = certificate.getSubjectAlternativeNames();
            if (entries == null) {
                return Collections.emptyList();
            }
            for (Object o : entries) {
                List<?> entry = (List<?>) o;
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer alternativeName = (Integer) entry.get(0);
                if (alternativeName == null) {
                    continue;
                }
                if (alternativeName == type) {
                    String alternativeNameValue = (String) entry.get(1);
                    if (alternativeNameValue == null) {
                        continue;
                    }
                    result.add(alternativeNameValue);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchHostName(String host, String hostName) {

        // Empty names, leading dots and trailing double dots on either side never match.
        if (host != null && host.length() != 0 && !host.startsWith(".") && !host.endsWith("..")) {
            if (hostName != null && hostName.length() != 0 && !hostName.startsWith(".") && !hostName.endsWith("..")) {
                // A trailing dot is added to both sides so "example.com" and "example.com."
                // compare equal.
                if (!host.endsWith(".")) {
                    host = host + '.';
                }

                if (!hostName.endsWith(".")) {
                    hostName = hostName + '.';
                }

                hostName = hostName.toLowerCase(Locale.US);
                if (!hostName.contains("*")) {
                    return host.equals(hostName);
                } else if (hostName.startsWith("*.") && hostName.indexOf('*', 1) == -1 && host.length() >= hostName.length() && !"*.".equals(hostName)) {
                    hostName = hostName.substring(1);
                    if (!host.endsWith(hostName)) {
                        return false;
                    } else {
                        // The wildcard part is the prefix before the stripped suffix and must
                        // contain no dot. For example, "a.example.com." against ".example.com."
                        // gives 14 - 13 = 1 and no dot before index 1, so it matches. For
                        // "a.b.example.com.", 16 - 13 = 3 and there is a dot at index 1, so it
                        // fails.
                        int asterisk = host.length() - hostName.length();
                        return asterisk <= 0 || host.lastIndexOf('.', asterisk - 1) == -1;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
