package com.mg.sqsdk;

public class URLUtil {

    /**
     * Returns the raw (not decoded) value of the query parameter name, or "" when it is missing.
     */
    public static String getValueByName(String url, String name) {
        // Everything up to the first '?' is ignored.
        int query = url.indexOf('?');
        if (query < 0) {
            return "";
        }
        // Pairs without '=' or with an empty name are skipped, and the first match wins:
        // "?a=1&a=2" gives "1".
        for (String pair : url.substring(query + 1).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return pair.substring(equals + 1);
            }
        }
        return "";
    }
}
