// Replacement of NoHttp's Headers for this project: holds the response header fields of a download.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    /** The header fields as returned by HttpURLConnection (the status line is under the null key). */
    public Map<String, List<String>> toMap() {
        return fields;
    }
}
