package com.mivorio.dev620520.app643511;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for YouTube's feed server, on loopback. GET /feeds/videos.xml?channel_id=ID answers
 * with the file ID.xml of its folder, asked for plainly or through it as the HTTP proxy
 * (useAsProxy); an unknown channel or any other address gets 404.
 */
public final class FeedServer {
    private final HttpServer server;

    public FeedServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String query = uri.getQuery();
            File feed = "/feeds/videos.xml".equals(uri.getPath()) && query != null && query.startsWith("channel_id=")
                    ? new File(folder, query.substring("channel_id=".length()) + ".xml") : null;
            byte[] body = feed != null && feed.isFile() ? Files.readAllBytes(feed.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/atom+xml; charset=UTF-8");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points this JVM's HTTP proxy at the server, so that the app's http feed addresses reach it. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", Integer.toString(getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}
