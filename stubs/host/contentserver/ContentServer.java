// Stand-in for the app's content server (stubs/, see README): serves a folder's files under
// /LiveWallpapers/ with their Content-Length, 404 for a missing one. The app's addresses stay as
// they are; the JVM's http.proxyHost and http.proxyPort point at this server, which answers the
// proxied request by its path. Run alone: java stubs/host/contentserver/ContentServer.java FOLDER PORT
package contentserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentServer {
    private static final String ROOT = "/LiveWallpapers/";

    private final HttpServer server;

    /** Starts serving folder on the loopback port; port 0 takes a free one. */
    public ContentServer(Path folder, int port) throws IOException {
        Path base = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, exchange -> {
            Path file = base.resolve(exchange.getRequestURI().getPath().substring(ROOT.length())).normalize();
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " under " + ROOT + " on 127.0.0.1:" + server.port());
    }
}
