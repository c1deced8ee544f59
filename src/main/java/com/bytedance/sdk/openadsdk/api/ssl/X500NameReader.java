package com.bytedance.sdk.openadsdk.api.ssl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from an X.500 distinguished name in its RFC 2253 form, where the most
 * specific RDN comes first.
 */
final class X500NameReader {

    private final String dn;
    private int pos;

    X500NameReader(X500Principal principal) {
        dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the value of the first (most specific) attribute of the given type, or null when the
     * name has none.
     */
    String getRdnValue(String attributeType) {
        pos = 0;
        while (pos < dn.length()) {
            int equals = dn.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            String type = dn.substring(pos, equals).trim();
            pos = equals + 1;
            String value = readValue();
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            pos++; // the ',', '+' or ';' that ended the value
        }
        return null;
    }

    private String readValue() {
        StringBuilder value = new StringBuilder();
        ByteArrayOutputStream escapedBytes = new ByteArrayOutputStream();
        boolean quoted = false;
        for (; pos < dn.length(); pos++) {
            char c = dn.charAt(pos);
            if (c == '\\' && pos + 1 < dn.length()) {
                char next = dn.charAt(pos + 1);
                if (pos + 2 < dn.length() && isHex(next) && isHex(dn.charAt(pos + 2))) {
                    // \XX is one byte of the value's UTF-8 encoding
                    escapedBytes.write(Integer.parseInt(dn.substring(pos + 1, pos + 3), 16));
                    pos += 2;
                    continue;
                }
                c = next;
                pos++;
            } else if (c == '"') {
                quoted = !quoted;
                continue;
            } else if (!quoted && (c == ',' || c == '+' || c == ';')) {
                break;
            }
            flush(escapedBytes, value);
            value.append(c);
        }
        flush(escapedBytes, value);
        return value.toString();
    }

    private static void flush(ByteArrayOutputStream escapedBytes, StringBuilder value) {
        if (escapedBytes.size() > 0) {
            value.append(new String(escapedBytes.toByteArray(), StandardCharsets.UTF_8));
            escapedBytes.reset();
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
