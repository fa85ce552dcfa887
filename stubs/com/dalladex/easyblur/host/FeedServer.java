// Stand-in for the app's own server, which is not rebuilt here: a plain HTTP server on 127.0.0.1
// only, serving the files kept in stubs/feeds (the two promotion feeds, the images they name and
// the privacy policy page). In the .xml files, {server} is replaced by this server's address, so
// the image URLs point back at it. Tests that need it start it; the start command starts it when
// asked (see README). The app reaches it through the easyblur.server setting (AppServer).
package com.dalladex.easyblur.host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {
    private final HttpServer server;

    /** Serves the files below root on a free port of 127.0.0.1. */
    public FeedServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            byte[] body = null;
            if (file.getPath().startsWith(root.getCanonicalPath()) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                if (file.getName().endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{server}", url())
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** The address the app's server setting takes, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
