package com.fenrorel.b4a.socialapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback server answering for the remote APIs, which are not rebuilt. HTTPS URLs of any host are
 * sent to it (a URL handler factory, installed once per JVM; the port lives in a system property,
 * since Robolectric loads test classes once per sandbox).
 */
public class Loopback implements AutoCloseable {
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    public final Map<String, String[]> answers = new ConcurrentHashMap<String, String[]>();
    final HttpServer server;

    public Loopback() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        // Rewritten for every server, so the factory, installed once, always reaches the newest
        // one.
        System.setProperty("loopback.port", String.valueOf(server.getAddress().getPort()));
        // URL.setURLStreamHandlerFactory throws an Error if called twice in a JVM. A static flag
        // would reset in each Robolectric sandbox, so a system property guards it instead.
        if (System.getProperty("loopback.installed") == null) {
            System.setProperty("loopback.installed", "true");
            // null leaves other protocols to the default handlers, so the redirected http URL is
            // not sent here again. getFile keeps the path and query and drops the host.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http://127.0.0.1:" + System.getProperty("loopback.port") + u.getFile()).openConnection();
                }
            });
        }
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers requests whose path is the given one with the status and body. */
    public Loopback answer(String path, int status, String body) {
        answers.put(path, new String[] { String.valueOf(status), body });
        return this;
    }

    void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        // Stored as "METHOD uri" plus " body" when a body exists, which is the form the tests
        // compare against.
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        // A request to /slow is held about 3 s before answering.
        if (path.equals("/slow")) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // the test is over
            }
        }
        // Unknown paths get a 404 with an error body that names the path.
        String[] a = answers.getOrDefault(path, new String[] { "404", "{\"error\":{\"message\":\"no " + path + "\"}}" });
        byte[] out = a[1].getBytes(StandardCharsets.UTF_8);
        // The length is counted in UTF-8 bytes, not characters.
        ex.sendResponseHeaders(Integer.parseInt(a[0]), out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    @Override
    public void close() {
        // 0 means stop without waiting for open exchanges.
        server.stop(0);
    }
}
