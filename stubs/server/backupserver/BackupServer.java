/*
 * STAND-IN for the backup server, which cannot be had. A small working HTTP server on loopback
 * (com.sun.net.httpserver) that keeps backup zips per user name and password hash (lowercase hex
 * MD5, as the app sends it) and answers the two requests the app's restore makes
 * (alarms/BackupDownloadTask):
 *   1. GET or POST /inc/api.php?action=binDownload&username=U&password=MD5&os=..&version=..
 *      -> 200 with the URL of the user's zip as plain text; 403 for an unknown user or hash.
 *   2. GET /files/N.zip -> 200 with the zip; 404 if there is none.
 * The app is pointed at it by the "Server" setting in its "BackupRestore" preferences
 * (address(), e.g. http://127.0.0.1:PORT).
 */
package backupserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupServer {
    private final HttpServer server;
    private final Map<String, Integer> accounts = new HashMap<>();
    private final List<byte[]> zips = new ArrayList<>();

    public BackupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/inc/api.php", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** The base address to store in the app's "Server" setting. */
    public String address() {
        InetSocketAddress a = server.getAddress();
        String host = a.getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + a.getPort();
    }

    /** Keeps the zip for this user and password hash, replacing an earlier one. */
    public synchronized void put(String user, String passwordMd5, byte[] zip) {
        zips.add(zip);
        accounts.put(user + "\n" + passwordMd5, zips.size() - 1);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Integer n = accounts.get(q.get("username") + "\n" + q.get("password"));
        if (!"binDownload".equals(q.get("action")) || n == null) {
            reply(ex, 403, new byte[0]);
        } else {
            reply(ex, 200, (address() + "/files/" + n + ".zip\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] zip = null;
        if (name.matches("\\d+\\.zip") && Integer.parseInt(name.substring(0, name.length() - 4)) < zips.size()) {
            zip = zips.get(Integer.parseInt(name.substring(0, name.length() - 4)));
        }
        reply(ex, zip == null ? 404 : 200, zip == null ? new byte[0] : zip);
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getRequestBody().readAllBytes();
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
