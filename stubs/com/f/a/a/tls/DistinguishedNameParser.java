// Stand-in for the DistinguishedNameParser the hostname verifier's library ships: reads one
// attribute out of a certificate subject written in RFC 2253 form.
package com.f.a.a.tls;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Parses "type=value" pairs separated by ',' ';' or '+'. Values may be quoted, may use backslash
 * escapes (a special character or two hex digits of UTF-8), and '#' hex values are returned raw.
 */
final class DistinguishedNameParser {

    private final String dn;
    private int pos;

    DistinguishedNameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the value of the first attribute whose type equals attributeType, ignoring case, or
     * null if there is none. RFC 2253 names list the most specific part first.
     */
    String find(String attributeType) {
        pos = 0;
        while (true) {
            skipSpaces();
            if (pos >= dn.length()) {
                return null;
            }
            int equals = dn.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            String type = dn.substring(pos, equals).trim();
            pos = equals + 1;
            skipSpaces();
            String value;
            if (pos < dn.length() && dn.charAt(pos) == '#') {
                value = readHex();
            } else if (pos < dn.length() && dn.charAt(pos) == '"') {
                value = readQuoted();
            } else {
                value = readPlain();
            }
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            if (pos >= dn.length()) {
                return null;
            }
            pos++; // the separator
        }
    }

    private void skipSpaces() {
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
    }

    private static boolean isSeparator(char c) {
        return c == ',' || c == ';' || c == '+';
    }

    /** Reads a '#' value up to the next separator and returns it as written. */
    private String readHex() {
        int start = pos;
        while (pos < dn.length() && !isSeparator(dn.charAt(pos))) {
            pos++;
        }
        return dn.substring(start, pos).trim();
    }

    /** Reads a quoted value and moves past anything up to the next separator. */
    private String readQuoted() {
        pos++; // opening quote
        StringBuilder value = new StringBuilder();
        while (pos < dn.length() && dn.charAt(pos) != '"') {
            if (dn.charAt(pos) == '\\') {
                readEscape(value);
            } else {
                value.append(dn.charAt(pos++));
            }
        }
        pos++; // closing quote
        while (pos < dn.length() && !isSeparator(dn.charAt(pos))) {
            pos++;
        }
        return value.toString();
    }

    /** Reads an unquoted value, dropping trailing spaces that are not escaped. */
    private String readPlain() {
        StringBuilder value = new StringBuilder();
        int kept = 0;
        while (pos < dn.length() && !isSeparator(dn.charAt(pos))) {
            char c = dn.charAt(pos);
            if (c == '\\') {
                readEscape(value);
                kept = value.length();
            } else {
                value.append(c);
                pos++;
                if (c != ' ') {
                    kept = value.length();
                }
            }
        }
        value.setLength(kept);
        return value.toString();
    }

    /**
     * Reads the escape at pos: a run of hex pairs is decoded as UTF-8, any other escaped character
     * stands for itself.
     */
    private void readEscape(StringBuilder value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (pos + 2 < dn.length() && dn.charAt(pos) == '\\'
                && isHex(dn.charAt(pos + 1)) && isHex(dn.charAt(pos + 2))) {
            bytes.write(Integer.parseInt(dn.substring(pos + 1, pos + 3), 16));
            pos += 3;
        }
        if (bytes.size() > 0) {
            value.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } else if (pos + 1 < dn.length()) {
            value.append(dn.charAt(pos + 1));
            pos += 2;
        } else {
            pos++; // a lone backslash at the end
        }
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
