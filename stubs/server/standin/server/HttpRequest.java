/*
 * Stand-in for the cloud backend's web server: reads one HTTP/1.1 request from the routed
 * stream and collects its parameters from the query string and from a form-urlencoded or
 * multipart/form-data body.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads one HTTP/1.1 request from the stream: first the request line, then the headers, then a
 * body framed by chunked encoding or Content-Length. Parameters from the query string, a
 * urlencoded body and a multipart body all go into one map, where a later parameter of the same
 * name replaces an earlier one. In this stub a multipart file part keeps only its file name and
 * its bytes are dropped, unlike a server receiving an upload, which gets the file's content. A
 * connection also stays open unless the request says Connection: close, even for HTTP/1.0, where
 * the HTTP standard closes it by default.
 */
final class HttpRequest {

    String method, path, query = "";
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** Text parameters; a file part's value is the name of the uploaded file. */
    final Map<String, String> params = new LinkedHashMap<String, String>();

    /** Reads the next request, or returns null when the client closed the connection. */
    static HttpRequest read(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad request line: " + line);
        }
        HttpRequest r = new HttpRequest();
        r.method = parts[0];
        String target = parts[1];
        // a proxy-style absolute URL keeps only its path
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            r.query = target.substring(q + 1);
            r.parseForm(r.query);
        }
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        byte[] body = r.readBody(in);
        String type = r.header("content-type").toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            r.parseMultipart(body, boundary(r.header("content-type")));
        } else if (body.length > 0) {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    String header(String name) {
        String v = headers.get(name);
        return v == null ? "" : v;
    }

    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    boolean keepAlive() {
        return !"close".equalsIgnoreCase(header("connection"));
    }

    private byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(header("transfer-encoding"))) {
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // trailers are not used
                    }
                    break;
                }
                copy(in, out, n);
                readLine(in);
            }
        } else if (!header("content-length").isEmpty()) {
            copy(in, out, Integer.parseInt(header("content-length")));
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body ended early");
            }
            out.write(buf, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c < 0 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = part.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            byte[] crlf2 = {'\r', '\n', '\r', '\n'};
            int headerEnd = indexOf(body, crlf2, partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String head = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int contentEnd = next - 2;
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (name != null && contentEnd >= headerEnd + 4) {
                    params.put(name, fileName != null ? fileName
                            : new String(body, headerEnd + 4, contentEnd - headerEnd - 4, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String head, String key) {
        for (String piece : head.split(";|\r\n")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String v = piece.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
