/*
 * Stand-in for the AutoNet feed server (feeds.example, news.example, catalog.example,
 * autonet.example, content.example, media.example: one server under several names). It serves
 * the files below stubs/feeds by path alone on 127.0.0.1 port 80; stubs/hosts, given to the JVM
 * as jdk.net.hosts.file, points the app's host names here, so no URL in the app changes.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class FeedServer {

    public static final Path ROOT = Paths.get("stubs", "feeds").toAbsolutePath();

    /**
     * Starts the server, or leaves one already listening alone: Robolectric loads this class once
     * per sandbox, so a second start in the same JVM finds the port taken.
     */
    public static void start() throws IOException {
        // Headers and body go out in two writes: without TCP_NODELAY each kept-alive answer
        // waits on the client's delayed acknowledgement.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException running) {
            return;
        }
        server.createContext("/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(ROOT) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }
}
