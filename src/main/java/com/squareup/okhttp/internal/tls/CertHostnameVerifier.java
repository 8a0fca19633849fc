/*
 * Decides whether a TLS peer's certificate covers the host name being connected to. verify takes
 * the first certificate from the session, and verifyHostname routes the check by the host's form.
 * Strings that match the numeric pattern are compared, ignoring case, with the certificate's IP
 * address alternative names. All other hosts are lowercased and matched against its DNS
 * alternative names, with a single leading wildcard allowed. The subject's most specific common
 * name is used only when the certificate lists no DNS names, and an SSLException while reading the
 * peer certificates counts as a mismatch.
 */
package com.squareup.okhttp.internal.tls;

import java.security.cert.Certificate;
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

/**
 * Verifies that the hostname from the URL matches the hostname from the server's
 * certificate.
 */
public final class CertHostnameVerifier
  implements HostnameVerifier {

  /**
   * Subject alternative name type tags from X.509: 2 marks a DNS name and 7 marks an IP address.
   */
  private static final int ALT_DNS_NAME = 2;
  private static final int ALT_IPA_NAME = 7;

  /**
   * Holds no state, so one shared instance serves all callers; the constructor is private.
   */
  public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

  /*
   * Matches IPv4 dotted quads and IPv6 colon separated hexadecimal groups.
   */
  private static final Pattern NUMERIC_IP_PATTERN = Pattern.compile(
        "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

  private CertHostnameVerifier() {
  }

  @Override
  public boolean verify(String host, SSLSession session) {
    try {

      // The peer's own certificate comes first in the chain, so only certificates[0] is checked.
      Certificate[] certificates = session.getPeerCertificates();
      return verifyHostname(host, (X509Certificate) certificates[0]);
    }
    catch (SSLException e) {

      // getPeerCertificates throws SSLPeerUnverifiedException, a subclass of SSLException, when
      // the peer is not verified, and that ends here as false.
      return false;
    }
  }

  /**
   * Returns {@code true} iff {@code host} is an authorized host name for {@code certificate}.
   */
  public boolean verifyHostname(String host, X509Certificate certificate) {
  
    return isIpAddress(host) ? verifyIpAddress(host,certificate) : verifyDnsName(host,certificate);
  }

  static boolean isIpAddress(String host) {
    // Any string made only of digits and dots, or one that contains a colon, takes the IP path;
    // for example, "1.2.3" is never checked against DNS names.
    return NUMERIC_IP_PATTERN.matcher(host).matches();
  }

  private boolean verifyIpAddress(String hostname,
      X509Certificate certificate) {
    List<String> altNames = getSubjectAltNamesOfType(certificate, ALT_IPA_NAME);
    
    for(int i = 0, size = altNames.size(); i < size; ++i) {
      // Only an exact match counts; no wildcard applies to addresses.
      if (hostname.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  private boolean verifyDnsName(String hostname,
      X509Certificate certificate) {

    // Lowercased once here; matchesHostname lowercases only the pattern.
    hostname = hostname.toLowerCase(Locale.US);

    boolean hasDns = false;
    List<String> altNames = getSubjectAltNamesOfType(certificate, ALT_DNS_NAME);

    for (int i = 0, size = altNames.size(); i < size; ++i) {
      // Set as soon as any DNS name exists, even one that does not match, and that rules out the
      // common name fallback.
      hasDns = true;
      if (matchesHostname(hostname, altNames.get(i))) {
        return true;
      }
    }

    // Fall back to the subject's common name only when no DNS names are present
    if (!hasDns) {

      X500Principal principal = certificate.getSubjectX500Principal();

      // Uses the subject's most specific cn attribute; it is null when there is none, and the
      // method then returns false.
      String cn = new DistinguishedNameParser(principal).findMostSpecific("cn");

      if (cn != null) {
        return matchesHostname(hostname, cn);
      }
    }

    return false;
  }

  public static List<String> getSubjectAltNames(X509Certificate certificate) {

    final List<String> ips = getSubjectAltNamesOfType(certificate, ALT_IPA_NAME);

    final List<String> dns = getSubjectAltNamesOfType(certificate, ALT_DNS_NAME);

    // IP address names come before DNS names in the result.
    final List<String> allNames = new ArrayList(ips.size() + dns.size());

    allNames.addAll(ips);

    allNames.addAll(dns);

    return allNames;
  }

  private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<String>();
    try {
      // Each entry is a list of an Integer type tag and a value; the collection is null when the
      // certificate has no such extension.
      Collection subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }

      for (Object subjectAltName : subjectAltNames) {
        List entry = (List) subjectAltName;
        // Malformed entries are skipped instead of failing the whole lookup.
        if (entry == null || entry.size() < 2) {
          continue;
        }

        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) {
          continue;
        }

        // Unboxes the tag for a numeric comparison with the requested type.
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      // A certificate whose extension cannot be parsed is treated as having no names.
      return Collections.emptyList();
    }
  }

  private boolean matchesHostname(String host, String pattern) {

    // An empty name, a leading dot or a trailing double dot never matches.
    if ((host == null) || (host.length() == 0) || (host.startsWith(".")) || (host.endsWith(".."))) {
      return false;
    }

    if ((pattern == null) || (pattern.length() == 0) || (pattern.startsWith(".")) || (pattern.endsWith(".."))) {
      return false;
    }

    // Adding a trailing dot to both sides makes "example.com" and "example.com." compare as equal.
    if (!host.endsWith(".")) {
      host = host + '.';
    }

    if (!pattern.endsWith(".")) {
      pattern = pattern + '.';
    }
    pattern = pattern.toLowerCase(Locale.US);

    // Without a wildcard, the match is an exact string comparison.
    if (!pattern.contains("*")) {

      return host.equals(pattern);
    }

    // Only a single wildcard forming the whole first label is accepted: "*.example.com" passes,
    // while "w*.example.com" and "*.*.com" are refused.
    if ((!pattern.startsWith("*.")) || (pattern.indexOf('*', 1) != -1)) {
      return false;
    }

    // A bare "*." is refused, and so is a host shorter than the pattern, such as "example.com."
    // against "*.example.com.".
    if ((host.length() < pattern.length()) || ("*.".equals(pattern))) {
      return false;
    }

    // For example, "*.example.com." leaves the suffix ".example.com.".
    String suffix = pattern.substring(1);
    if (!host.endsWith(suffix)) {
      return false;
    }

    int suffixStartIndexInHost = host.length() - suffix.length();

    // The wildcard may only stand for a single label
    return (suffixStartIndexInHost <= 0) || (host.lastIndexOf('.', suffixStartIndexInHost - 1) == -1);
  }
}
