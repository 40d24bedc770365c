/*
 * Turns a base URL, optional path parts and a multi-valued query into one URL string. A null for
 * either part simply skips it.
 */
package app.service.request;

import android.net.Uri;

import java.util.Map;

/**
 * Appends each path parameter as an encoded segment and each query value as an encoded
 * name=value pair.
 */
public class UrlBuilder {

    private String url;
    private String[] pathParams;
    private Map<String, String[]> queryParams;

    public UrlBuilder(String url, String[] pathParams, Map<String, String[]> queryParams) {
        this.url = url;
        this.pathParams = pathParams;
        this.queryParams = queryParams;
    }

    public String buildUrl() {
        StringBuilder builder = new StringBuilder(url);
        if (pathParams != null) {
            for (String param : pathParams) {
                // Encoding the slash too keeps each parameter one segment: "ab c/1" becomes
                // /ab%20c%2F1.
                builder.append('/').append(Uri.encode(param));
            }
        }
        if (queryParams != null) {
            char separator = '?';
            for (Map.Entry<String, String[]> entry : queryParams.entrySet()) {
                // Each value makes its own pair, so a key repeats once per value and a key with an
                // empty array adds nothing. Pairs follow the map's iteration order.
                for (String value : entry.getValue()) {
                    builder.append(separator).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value));
                    separator = '&';
                }
            }
        }
        return builder.toString();
    }
}
