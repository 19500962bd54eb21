// Stands in for the app's backend: part of the replacement server used by tests and the start command.
// One parsed HTTP request: path, verb, query + x-www-form-urlencoded parameters (UTF-8), and the
// single "file" part of a multipart body.
package localbackend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {

    /** Largest accepted request body (uploads are limited to 10 MB, plus multipart overhead). */
    static final int MAX_BODY = 10 * 1024 * 1024 + 64 * 1024;

    final String method;
    /** The path without leading slashes, e.g. "user/login". */
    final String path;
    final Map<String, String> params = new HashMap<>();
    final String contentType;
    final byte[] body;

    /** Set for multipart bodies that carry a part named "file". */
    String fileName;
    byte[] fileData;

    Req(String method, String rawPath, String rawQuery, String contentType, InputStream in) throws IOException {
        this.method = method.toUpperCase();
        String p = rawPath == null ? "" : rawPath;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.path = p;
        this.contentType = contentType == null ? "" : contentType;
        this.body = readAll(in);
        parseUrlEncoded(rawQuery);
        String ct = this.contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (ct.startsWith("multipart/")) {
            parseMultipart();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) {
                throw new LocalBackend.Fail("文件不能超过10M");
            }
        }
        return out.toByteArray();
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Finds the part named "file". Its content is kept as opaque bytes whatever its own
     * Content-Type says (the app labels it multipart/form-data).
     */
    private void parseMultipart() {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.toLowerCase().startsWith("boundary=")) {
                boundary = t.substring("boundary=".length());
                if (boundary.length() > 1 && boundary.startsWith("\"") && boundary.endsWith("\"")) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int lineEnd = pos + delim.length;
            if (lineEnd + 1 < body.length && body[lineEnd] == '-' && body[lineEnd + 1] == '-') {
                return; // closing delimiter
            }
            int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), lineEnd);
            if (headersStart < 0) {
                return;
            }
            headersStart += 2;
            int hEnd = indexOf(body, headerEnd, headersStart);
            if (hEnd < 0) {
                return;
            }
            String headers = new String(body, headersStart, hEnd - headersStart, StandardCharsets.UTF_8);
            int dataStart = hEnd + headerEnd.length;
            int dataEnd = indexOf(body, nextDelim, dataStart);
            if (dataEnd < 0) {
                return;
            }
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                }
            }
            if ("file".equals(name)) {
                fileName = filename == null ? "" : filename;
                fileData = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, fileData, 0, fileData.length);
            } else if (name != null && filename == null) {
                params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
            }
            pos = dataEnd + 2;
        }
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- parameter access; a missing or malformed value fails the call with a Chinese message ----

    boolean has(String name) {
        return params.containsKey(name);
    }

    /** The raw value, or null when the parameter was not sent. */
    String opt(String name) {
        return params.get(name);
    }

    /** A value that must be present and not blank (trimmed). */
    String str(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new LocalBackend.Fail("缺少参数：" + name);
        }
        return v.trim();
    }

    long lng(String name) {
        String v = str(name);
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new LocalBackend.Fail("参数格式错误：" + name);
        }
    }

    int integer(String name) {
        long v = lng(name);
        if (v > Integer.MAX_VALUE || v < Integer.MIN_VALUE) {
            throw new LocalBackend.Fail("参数格式错误：" + name);
        }
        return (int) v;
    }

    int integer(String name, int fallback) {
        return has(name) && !params.get(name).trim().isEmpty() ? integer(name) : fallback;
    }

    float flt(String name) {
        String v = str(name);
        try {
            return Float.parseFloat(v);
        } catch (NumberFormatException e) {
            throw new LocalBackend.Fail("参数格式错误：" + name);
        }
    }

    boolean bool(String name) {
        String v = str(name);
        if ("true".equalsIgnoreCase(v)) {
            return true;
        }
        if ("false".equalsIgnoreCase(v)) {
            return false;
        }
        throw new LocalBackend.Fail("参数格式错误：" + name);
    }
}
