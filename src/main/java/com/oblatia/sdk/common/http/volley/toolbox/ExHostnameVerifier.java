/*
 * Decides whether a TLS peer's leaf certificate covers the host being connected to. verify first
 * lets the static interceptor, shared by every instance, substitute the host, then verifyHostname
 * sends IP literals to a comparison against the certificate's IP-address alternative names and
 * everything else to DNS-name matching. DNS matching lowercases the host, tries each DNS
 * alternative name through matchHostname's wildcard rules, and reads the subject common name only
 * when the certificate lists no DNS names at all. Certificate errors caught here give false or an
 * empty name list instead of an exception.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.core.StringUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * 主机名验证
 */
public class ExHostnameVerifier implements HostnameVerifier {

    /**
     * Shared by all instances and set through setInterceptor; while null, hosts are verified
     * unchanged.
     */
    private static ExHostnameVerifierInterceptor interceptor;

    public static ExHostnameVerifierInterceptor getInterceptor() {
        return interceptor;
    }

    /**
     * GeneralName tags as returned by X509Certificate.getSubjectAlternativeNames: 2 marks a
     * dNSName entry and 7 an iPAddress entry, and both carry a String as their second element.
     */
    private static final int DNS_NAME_TYPE = 2;
    private static final int IP_ADDRESS_TYPE = 7;


    /**
     * Collects the string values of the alternative names whose tag equals type. Entries with
     * fewer than two elements, or with a null tag or value, are skipped. A certificate without the
     * extension, or one that fails to parse, gives an empty list, which for DNS names lets
     * verifyDnsNames fall back to the common name.
     */
    private List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAltName : subjectAltNames) {
                if (subjectAltName == null || subjectAltName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) subjectAltName.get(0);
                if (altNameType == null || altNameType != type) {
                    continue;
                }
                String altName = (String) subjectAltName.get(1);
                if (altName != null) {
                    result.add(altName);
                }
            }
            return result;
        } catch (CertificateParsingException ignored) {
            return Collections.emptyList();
        }
    }

    /**
     * Uses the interceptor's replacement only when StringUtils.isNull rejects it as null; with no
     * interceptor, a null-like answer or a thrown exception (stack trace printed), the original
     * host is kept.
     */
    private String resolveHost(String host, SSLSession session) {
        try {
            if (getInterceptor() != null) {
                String hostRet = getInterceptor().interceptHost(host, session);
                if (!StringUtils.isNull(hostRet)) {
                    return hostRet;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            // Index 0 of the peer chain is the server's own certificate;
            // SSLPeerUnverifiedException is an SSLException, so an unauthenticated session yields
            // false.
            return verifyHostname(resolveHost(host, session), (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHostname(String host, X509Certificate cert) {
        // Only the chosen branch runs: an IP literal never falls back to DNS names or the common
        // name.
        final boolean ipAddress = InetAddressUtils.isIpAddress(host);
        if (ipAddress) {
            return verifyIpAddress(host, cert);
        }
        return verifyDnsNames(host, cert);
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate cert) {
        for (String ip : getSubjectAltNames(cert, IP_ADDRESS_TYPE)) {
            // Textual comparison only, so the same address written in another form in the
            // certificate does not match.
            if (ipAddress.equalsIgnoreCase(ip)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyDnsNames(String host, X509Certificate cert) {
        // matchHostname lowercases only the certificate side, so the host must be lowercased here
        // for the comparison to hold.
        host = host.toLowerCase(Locale.US);
        boolean hasDns = false;
        for (String altName : getSubjectAltNames(cert, DNS_NAME_TYPE)) {
            if (matchHostname(host, altName)) {
                return true;
            }
            // Set only after a DNS name failed to match, so the common-name fallback below runs
            // only when the certificate has no DNS names at all.
            hasDns = true;
        }
        if (!hasDns) {
            X500Principal principal = cert.getSubjectX500Principal();
            DistinguishedNameParser dnParser = new DistinguishedNameParser(principal);
            String cn = dnParser.find("cn");
            if (cn != null) {
                return matchHostname(host, cn);
            }
        }
        return false;
    }

    /**
     * 此方法匹配两个域名。 如果通配符使用，它只允许在最后一个 <BR id="viewpoint">
     * www.yourcompany.com和<b>yourdomain.com</b>不匹配.
     * <p/>
     * match(www.yourdomain.com,www.yourdomain.com) = true<BR>
     * match(www.yourdomain.com,<b>*</b>.yourdomain.com) = true <BR>
     * match(www.yourdomain.com,<b>*</b>mydomain.com) = false <BR>
     * match(www.yourdomain.com,<b>www.y*</b>.com) = false<BR>
     * match(www.yourdomain.com,*.yourdomain.com) = true <BR>
     *
     * @param hostname          在Apache中提取的主机名或IP地址 HttpClient
     * @param content 来自服务器的证书
     * @return true如果匹配找到, 否则返回false
     */
    public boolean matchHostname(String hostname, String content) {

        // A null or empty value on either side never matches.
        if (hostname != null && hostname.isEmpty() == false && content != null && content.isEmpty() == false) {
            content = content.toLowerCase(Locale.US);
            // if not wildcard just compare both host names
            if (!content.contains("*")) {
                return hostname.equals(content);
            } else {
                // A leading "*." accepts any host ending in the rest of the pattern, even several
                // labels deep: "*.example.com" matches "a.b.example.com" here.
                if (content.startsWith("*.") && hostname.endsWith(content.substring(1))) {
                    return true;
                }
                int asterisk = content.indexOf('*');
                if (asterisk > content.indexOf('.')) {
                    return false;
                }

                // Text before the asterisk must equal the start of the host, e.g. "w" for the
                // pattern "w*.example.com".
                if (!hostname.regionMatches(0, content, 0, asterisk)) {
                    return false;
                }

                // Any '*' past position 0, as in "w*.example.com" or "*.*.com", switches to
                // label-by-label comparison.
                if (content.lastIndexOf("*") > 0) {
                    return matchDomainSegments(hostname, content);
                }

                // What remains is a single '*' at position 0 without the "*." shortcut. For
                // "*w.example.com" and host "aw.example.com", suffixlen is 13 and suffixStart 1;
                // the host's first dot at 2 is not before 1 and "w.example.com" matches, so the
                // result is true. For "a.bw.example.com" the dot at 1 lies before suffixStart 3,
                // so it fails unless the host ends with the hard-coded suffix.
                int suffixlen = content.length() - (asterisk + 1);
                int suffixStart = hostname.length() - suffixlen;
                if (hostname.indexOf('.', asterisk) < suffixStart && !hostname.endsWith(".clients.google.com")) {
                    // make sure there's a host name beween the prefix and suffix
                    return false;
                }
                // regionMatches is false for a negative offset, so a host shorter than the suffix,
                // such as "example.com" against "*.example.com", fails here.
                if (!hostname.regionMatches(suffixStart, content, asterisk + 1, suffixlen)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    // 按标签从后往前比较，首个标签不参与比较
    private boolean matchDomainSegments(String hostname, String content) {
        String[] hostDomain = hostname.split("\\.");
        String[] contentDomain = content.split("\\.");
        if (hostDomain.length != contentDomain.length) {
            return false;
        }
        for (int i = contentDomain.length - 1; i > 0; i--) {
            if (contentDomain[i].equals("*")) {
                continue;
            }
            if (!contentDomain[i].equals(hostDomain[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the interceptor for every instance at once; null restores unmodified hosts.
     */
    public static void setInterceptor(ExHostnameVerifierInterceptor interceptor) {
        ExHostnameVerifier.interceptor = interceptor;
    }
}
