/*
 * Turns text from a scan or an opened link into a store base URL and a one-time token, checking
 * each part on the way. parse is the only way to build one, and valid is true only when both parts
 * survived every check.
 */
package api;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/** A scanned or opened sign-in link: melvevik-manager://signin?store=<URL-encoded base URL>&token=<one-time token>. */
public final class DeepLinkResult {
    public final boolean valid;
    public final String baseUrl, token;

    private DeepLinkResult(String baseUrl, String token) {
        // Worked out once here, so callers read valid instead of testing the two fields.
        this.valid = baseUrl != null && token != null;
        this.baseUrl = baseUrl;
        this.token = token;
    }

    /** Text that is no melvevik-manager link is not valid; such a link that cannot be read throws IllegalArgumentException. */
    public static DeepLinkResult parse(String link) {
        if (link == null) throw new IllegalArgumentException("No link");
        link = link.trim();
        // Compared without case over the 17 characters of the scheme and its colon, so other text
        // gives an invalid result rather than an exception.
        if (!link.regionMatches(true, 0, "melvevik-manager:", 0, 17)) return new DeepLinkResult(null, null);
        URI uri;
        try {
            uri = new URI(link);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        String store = null, token = null;
        // Only the host signin is read. The raw query keeps its %-escapes, so an encoded '&' or
        // '=' inside a value does not split it.
        if ("signin".equalsIgnoreCase(uri.getHost()) && uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                String key = pair.substring(0, eq), value = decode(pair.substring(eq + 1)).trim();
                // Keys match case-sensitively, and a repeated key keeps its last value.
                if (key.equals("store")) store = value;
                else if (key.equals("token")) token = value;
            }
        }
        if (token != null && token.isEmpty()) token = null;
        try {
            // The store must parse with a host and an http or https scheme. Anything else, or a
            // parse failure, drops it.
            URI s = store == null ? null : new URI(store);
            if (s == null || s.getHost() == null || !("http".equalsIgnoreCase(s.getScheme()) || "https".equalsIgnoreCase(s.getScheme()))) store = null;
        } catch (URISyntaxException e) {
            store = null;
        }
        // Trailing slashes are removed, so a store ending in two slashes loses both.
        return new DeepLinkResult(store == null ? null : store.replaceAll("/+$", ""), token);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8"); // throws IllegalArgumentException on a bad %-escape
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
