// Stands in for the app's remote start-up config service: serves GET /config from a JSON file.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Run: java stubs/configserver/ConfigServer.java [port] [configFile]
 * (defaults 8765 and stubs/configserver/config.json). The file is read again on every request.
 */
public class ConfigServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path configFile = args.length > 1 ? Paths.get(args[1]) : defaultConfigFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, configFile));
        server.start();
        System.out.println("config server on http://127.0.0.1:" + port + "/config serving " + configFile.toAbsolutePath());
    }

    /** stubs/configserver/config.json under the current dir, else config.json beside this source file. */
    public static Path defaultConfigFile() throws Exception {
        Path path = Paths.get("stubs", "configserver", "config.json");
        if (Files.exists(path)) {
            return path;
        }
        Path source = Paths.get(ConfigServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return source.resolveSibling("config.json");
    }

    public static void handle(HttpExchange exchange, Path configFile) throws IOException {
        int status = 404;
        byte[] body = "not found".getBytes("UTF-8");
        if ("/config".equals(exchange.getRequestURI().getPath())) {
            status = 200;
            body = Files.readAllBytes(configFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
