// Replacement of NoHttp's Request for this project: a URL, a method and key/value parameters, sent
// in the query string for GET and as a UTF-8 form body for POST; parse turns the body into T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a parameter; a null value is sent as an empty string. */
    public void add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    /** Turns the UTF-8 response body into the result type. */
    protected abstract T parse(String body);

    RequestMethod method() {
        return method;
    }

    /** The URL to connect to: for GET the parameters are appended with ? or &. */
    String url() {
        String query = encodedParams();
        if (method == RequestMethod.POST || query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** The form body for POST, or null for GET. */
    String body() {
        return method == RequestMethod.POST ? encodedParams() : null;
    }

    private String encodedParams() {
        StringBuilder out = new StringBuilder();
        for (String[] param : params) {
            if (out.length() > 0) out.append('&');
            out.append(encode(param[0])).append('=').append(encode(param[1]));
        }
        return out.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e); // UTF-8 is always supported
        }
    }
}
