// Stand-in for KJFrameForAndroid's HttpParams (org.kymjs.kjframe.http.HttpParams), ProGuard-renamed org.a.a.b.q:
// the text fields and files of one multipart/form-data request.
package org.a.a.b;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class q {
    public static final String BOUNDARY = "----KJFrameBoundary7d4a6d158c9";
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    // A null value is sent as an empty field.
    public void a(String key, String value) {
        fields.put(key, value == null ? "" : value);
    }

    public void a(String key, File file) {
        files.put(key, file);
    }

    public Map<String, String> a() {
        return fields;
    }

    public Map<String, File> b() {
        return files;
    }

    // The request's Content-Type.
    public String getContent() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }
}
