/*
 * Stand-in for the maker's web services, which can't be had: the start-up message / version check
 * (Main.fetchStartupMessage, AppUrls.versionCheckUrl), the connection test (ConnectivityTester,
 * BrowserUrlUpdater: conntest/request, conntest/response) and the company sync
 * (util.io.RemoteSyncClient: POST meltalor/main with the header "action", add_update or
 * retrieve_company). Not the maker's server: a small loopback server written from those callers.
 * Start it, then run the program with -Dmeltalor.services.url=http://127.0.0.1:PORT/ (see AppUrls).
 *
 * Arguments: --port N (0 = any free port) [--message FILE] [--latest VERSION]
 *   --message: the start-up message, in the body form the program reads (first line the URL, second
 *              the title, then the text); without it there is no message.
 *   --latest:  the latest version; a program older than it is told that it is available.
 * It checks no licence or purchase and registers nothing.
 */
package com.meltalor.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
    private final HttpServer server;
    private final byte[] message;
    private final String latest;
    /** The updates uploaded, in order (each a gzip stream, as sent). */
    private final List<byte[]> updates = new ArrayList<>();

    public StandInServer(int port, byte[] message, String latest) throws IOException {
        this.message = message;
        this.latest = latest;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/version_check", this::versionCheck);
        server.createContext("/conntest/request/", ex -> send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.ISO_8859_1)));
        server.createContext("/conntest/response/", this::connectionResult);
        server.createContext("/meltalor/main", this::sync);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        byte[] message = null;
        String latest = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--port": port = Integer.parseInt(value); break;
                case "--message": message = Files.readAllBytes(Paths.get(value)); break;
                case "--latest": latest = value; break;
                default: throw new IllegalArgumentException("Unknown option: " + args[i]);
            }
        }
        StandInServer server = new StandInServer(port, message, latest);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Body: nothing, or URL, title and text lines. A newer version takes the place of the message. */
    private void versionCheck(HttpExchange ex) throws IOException {
        String ver = query(ex.getRequestURI()).get("ver");
        byte[] body = new byte[0];
        if (latest != null && ver != null && compareVersions(ver, latest) < 0) {
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/download";
            body = (url + "\nNew Version Available\nVersion " + latest + " is available; this is version " + ver
                    + ". Download it now?\n").getBytes(StandardCharsets.ISO_8859_1);
        } else if (message != null) {
            body = message;
        }
        send(ex, 200, "text/plain", body);
    }

    /** The page the connection test's browser shows: the two latencies, -1 meaning that request failed. */
    private void connectionResult(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI());
        String lat1 = q.getOrDefault("lat1", "-1"), lat2 = q.getOrDefault("lat2", "-1");
        boolean ok = !lat1.startsWith("-") && !lat2.startsWith("-");
        String page = "<html><body><h3>" + (ok ? "Your connection works." : "The connection test failed.")
                + "</h3><p>First request: " + lat1 + " ms<br>Second request: " + lat2 + " ms</p></body></html>";
        send(ex, 200, "text/html", page.getBytes(StandardCharsets.ISO_8859_1));
    }

    private void sync(HttpExchange ex) throws IOException {
        String action = String.valueOf(ex.getRequestHeaders().getFirst("action"));
        byte[] upload = ex.getRequestBody().readAllBytes();
        if (action.equals("add_update")) {
            synchronized (updates) {
                updates.add(upload);
            }
            send(ex, 200, "text/plain", new byte[0]);
        } else if (action.equals("retrieve_company")) {
            send(ex, 200, "binary/octet-stream", company());
        } else {
            send(ex, 400, "text/plain", new byte[0]);
        }
    }

    /**
     * The sections RemoteSyncClient reads: byte 0, int id, int size, size bytes of gzip data. The
     * first holds the company object, here none yet (SnapshotWriter's null, int -1); the uploaded
     * updates follow in order.
     */
    private byte[] company() throws IOException {
        ByteArrayOutputStream none = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(none))) {
            out.writeInt(-1);
        }
        List<byte[]> sections = new ArrayList<>();
        sections.add(none.toByteArray());
        synchronized (updates) {
            sections.addAll(updates);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < sections.size(); i++) {
            out.write(0);
            out.writeInt(i);
            out.writeInt(sections.get(i).length);
            out.write(sections.get(i));
        }
        return bytes.toByteArray();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> result = new HashMap<>();
        if (uri.getRawQuery() == null) return result;
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            result.put(kv[0], kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return result;
    }

    /** Dotted versions compared number by number: 3.5.2 < 3.10. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
